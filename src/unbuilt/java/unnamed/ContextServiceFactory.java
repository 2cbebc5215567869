/*
 * Factory that builds a ContextService from a Context and a ServiceDependency, both taken from
 * providers.
 */
package unnamed;

import android.content.Context;

public final class ContextServiceFactory implements ValueFactory<ContextService> {
    public final ValueProvider<Context> contextProvider;
    public final ValueProvider<ServiceDependency> dependencyProvider;

    public ContextServiceFactory(ValueProvider<Context> provider, ValueProvider<ServiceDependency> provider2) {
        this.contextProvider = provider;
        this.dependencyProvider = provider2;
    }

    @Override
    public final ContextService get() {
        // Both values are fetched on every get call, and each call returns a new ContextService,
        // so callers do not share an instance through this factory.
        Context context = this.contextProvider.get();
        ServiceDependency dependency = this.dependencyProvider.get();
        return new ContextService(context, dependency);
    }
}
