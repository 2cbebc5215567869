/*
 * Provider that builds a PackStore from the context module's Context and the data provider's
 * value.
 */
package unnamed;

import android.content.Context;

public final class ContextDataFactory implements Provider2 {
    public final Provider2 contextProvider;
    public final Provider2 dataProvider;

    public ContextDataFactory(Provider2 provider2, Provider2 provider22) {
        this.contextProvider = provider2;
        this.dataProvider = provider22;
    }

    @Override
    public final Object get() {
        // The context provider must be a ContextModule and the data must be a PackDatabase, or
        // these casts throw ClassCastException.
        Context context = ((ContextModule) this.contextProvider).getContext();
        Object data = this.dataProvider.get();
        return new PackStore(context, (PackDatabase) data);
    }
}
