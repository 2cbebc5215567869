package unnamed;

import com.google.android.gms.internal.ads.zzcpa;

/**
 * Step that ignores its input and builds a td2 through env.b from the config and params. It wires
 * that object into a q73 component made by env.c and registers a "/reward" handler on it. It
 * returns the bk4 that z31.s builds from j83.b, using the config's timing values, together with an
 * rn3 on env.e.
 */
public final class AdLoadStep implements jj4 {
    public final yn3 env;
    public final c54 config;
    public final m54 params;
    public final o83 signals;

    public AdLoadStep(yn3 env, c54 config, m54 params, o83 signals) {
        this.env = env;
        this.config = config;
        this.params = params;
        this.signals = signals;
    }

    @Override
    public final bk4 b(Object obj) throws zzcpa {
        yn3 signalProviderFactory = this.env;
        c54 adConfig = this.config;
        m54 adParams = this.params;
        o83 adSignals = this.signals;
        td2 webView = signalProviderFactory.b.a(signalProviderFactory.d.e, adConfig, adParams.b.b);
        boolean enabled = adConfig.T;
        ge2 webViewImpl = (ge2) webView;
        webViewImpl.o.O0(enabled);
        adSignals.getClass();
        // The holder starts empty and goes into the listener before the component exists; it is
        // filled only after source.f returns, so reads through the holder see the component only
        // from that point on.
        s82<q73> holder = new s82<>();
        s73 source = signalProviderFactory.c;
        wo2 request = new wo2(adParams, adConfig, null);
        xn3 listener = new xn3(signalProviderFactory.a, signalProviderFactory.b, signalProviderFactory.d, signalProviderFactory.f, adConfig, holder, webView, signalProviderFactory.g, signalProviderFactory.h);
        q73 component = source.f(request, new r73(listener, webView));
        holder.a(component);
        webViewImpl.u0("/reward", new tu1(component.i()));
        component.b().G0(new qn3(webView), o82.f);
        // When env.h is true, env.g is passed along with webView; otherwise null takes its place.
        if (signalProviderFactory.h) {
            component.l().a(webView, true, signalProviderFactory.g);
        } else {
            component.l().a(webView, true, null);
        }
        component.l();
        g54 timing = adConfig.t;
        // j83.b takes timing.b before timing.a, the reverse of the field order in g54.
        return z31.s(j83.b(webView, timing.b, timing.a), new rn3(signalProviderFactory, webView, adConfig, component), signalProviderFactory.e);
    }
}
