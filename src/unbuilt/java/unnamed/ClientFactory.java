/*
 * Provider that, on each a() call, builds a fresh mm2 from a context and three provider-supplied
 * values and wraps it in dy2 together with o82.f.
 */
package unnamed;

import android.content.Context;

import com.google.android.gms.internal.ads.zzcjf;

public final class ClientFactory implements zz4 {
    public final j05<Context> contextProvider;

    public final j05<zzcjf> infoProvider;

    public final j05<c54> configProvider;

    public final j05<s54> settingsProvider;

    public ClientFactory(om2 module, j05<Context> provider, j05<zzcjf> provider2, j05<c54> provider3, j05<s54> provider4) {
        this.contextProvider = provider;
        this.infoProvider = provider2;
        this.configProvider = provider3;
        this.settingsProvider = provider4;
    }

    @Override
    public final Object a() {
        // Three providers are cast to concrete types, so passing any other implementation fails
        // with ClassCastException at call time.
        return new dy2<>(new mm2(this.contextProvider.a(), ((ag2) this.infoProvider).b(), ((xo2) this.configProvider).b(), ((tr2) this.settingsProvider).b()), o82.f);
    }
}
