/*
 * Provider whose get returns the result of the static DefaultsFactory.provide() on each call.
 */
package unnamed;

public final class DelegatingProvider implements ValueProvider {
    public DelegatingProvider(DefaultsFactory defaultsFactory) {
    }

    @Override
    public final Object get() {
        return DefaultsFactory.provide();
    }
}
