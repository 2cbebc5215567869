/*
 * Factory that builds a ContextComponent from a Context and a ComponentConfig, taken from two
 * providers.
 */
package unnamed;

import android.content.Context;

public final class ContextComponentFactory implements ValueFactory<ContextComponent> {
    public final ValueProvider<ComponentConfig> configProvider;
    public final ValueProvider<Context> contextProvider;

    public ContextComponentFactory(ValueProvider<Context> provider, ValueProvider<ComponentConfig> provider2) {
        this.contextProvider = provider;
        this.configProvider = provider2;
    }

    @Override
    public final ContextComponent get() {
        // Each get call asks both providers again and returns a new ContextComponent; nothing is
        // cached here.
        Context context = this.contextProvider.get();
        ComponentConfig config = this.configProvider.get();
        return new ContextComponent(context, config);
    }
}
