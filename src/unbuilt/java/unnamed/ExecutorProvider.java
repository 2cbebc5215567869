/*
 * Provider that builds a new ScopedProvider on each get, from a fresh ModuleRequest and the static
 * ExecutorHolder.executor.
 */
package unnamed;

import java.util.Objects;
import java.util.concurrent.Executor;

public final class ExecutorProvider implements ValueProvider {
    public final DependencyProvider<ModuleRequest> factoryProvider;

    public ExecutorProvider(DependencyProvider<ModuleRequest> requestProvider, DependencyProvider<Executor> executorProvider) {
        this.factoryProvider = requestProvider;
    }

    @Override
    public final Object get() {
        // The cast means factoryProvider must be a ModuleRequestProvider; its data is wrapped in a
        // new ModuleRequest on every call.
        ModuleData moduleData = ((ModuleRequestProvider) this.factoryProvider).dataProvider.get();
        ModuleRequest moduleRequest = new ModuleRequest(moduleData);
        ExecutorDefaults executorDefaults = ExecutorHolder.executor;
        // A null executor fails here with a NullPointerException before ScopedProvider is built.
        Objects.requireNonNull(executorDefaults, "Cannot return null from a non-@Nullable @Provides method");
        return new ScopedProvider<>(moduleRequest, executorDefaults);
    }
}
