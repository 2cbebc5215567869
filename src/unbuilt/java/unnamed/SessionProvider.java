/*
 * Supplier that pairs a fresh ScopeSource from its provider with the shared static direct executor
 * inside a new ProvidedValue.
 */
package unnamed;

import java.util.Objects;
import java.util.concurrent.Executor;

public final class SessionProvider implements Supplier
{
    public final Provider<ScopeSource> scopeSourceProvider;

    public SessionProvider(Provider<ScopeSource> scopeSourceProvider,
                           Provider<Executor> executorProvider)
    {
        this.scopeSourceProvider = scopeSourceProvider;
    }

    @Override
    public final Object get()
    {
        final ScopeSource scopeSource = scopeSourceProvider.get();
        final ExecutorDefaults directExecutor = ExecutorHolder.directExecutor;
        // Throws NullPointerException at once if the static executor has not been set, rather than
        // wrapping a null.
        Objects.requireNonNull(directExecutor,
                "Cannot return null from a non-@Nullable @Provides method");
        return new ProvidedValue<>(scopeSource, directExecutor);
    }
}
