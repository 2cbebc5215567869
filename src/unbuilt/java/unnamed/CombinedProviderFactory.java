/*
 * Factory that builds a new CombinedComponent on every get from the current values of a primary
 * and a secondary provider.
 */
package unnamed;

public final class CombinedProviderFactory implements InstanceFactory {
    public final InstanceProvider<PrimaryComponent> primaryProvider;
    public final InstanceProvider<SecondaryComponent> secondaryProvider;

    @Override
    public final Object get() {
        // Java evaluates arguments left to right, so the primary provider is asked first.
        return new CombinedComponent(this.primaryProvider.get(), this.secondaryProvider.get());
    }

    public CombinedProviderFactory(InstanceProvider<PrimaryComponent> provider, InstanceProvider<SecondaryComponent> provider2) {
        this.primaryProvider = provider;
        this.secondaryProvider = provider2;
    }
}
