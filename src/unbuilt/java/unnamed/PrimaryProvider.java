/*
 * Supplies a ProvidedValue built from the context provider and the shared
 * ExecutorHolder.defaultExecutor. Each get() calls the context provider again and returns a new
 * ProvidedValue.
 */
package unnamed;

import java.util.Objects;
import java.util.concurrent.Executor;

public final class PrimaryProvider implements Supplier {
    public final Provider<AppContext> contextProvider;

    public PrimaryProvider(Provider<AppContext> provider, Provider<Executor> executorProvider) {
        this.contextProvider = provider;
    }

    @Override
    public final Object get() {
        AppContext appContext = this.contextProvider.get();
        TaskExecutor executor = ExecutorHolder.defaultExecutor;
        // A null default executor fails here with NullPointerException and this message, rather
        // than producing a value that holds null.
        Objects.requireNonNull(executor, "Cannot return null from a non-@Nullable @Provides method");
        return new ProvidedValue<>(appContext, executor);
    }
}
