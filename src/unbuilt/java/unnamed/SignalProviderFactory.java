/*
 * Builds signal futures for ad sessions whose configuration carries a signal spec with a value.
 * createSignal starts from an already completed future, runs SignalTransform on the executor, and
 * completes a fresh RequestTracker when the chain is done.
 */
package unnamed;

import android.content.Context;

import com.google.android.gms.internal.ads.zzcjf;

import java.util.concurrent.Executor;

public final class SignalProviderFactory implements ProviderFactory<SignalResult> {
    public final boolean enabled;
    public final Executor executor;
    public final Context context;
    public final zzcjf clientInfo;
    public final AdSettings settings;
    public final SignalCollector signalCollector;
    public final SignalSource signalSource;
    public final Monitor monitor;

    public SignalProviderFactory(Context context, zzcjf clientInfo, AdSettings settings, Executor executor, SignalSource signalSource, SignalCollector signalCollector, Monitor monitor) {
        this.context = context;
        this.settings = settings;
        this.signalSource = signalSource;
        this.executor = executor;
        this.clientInfo = clientInfo;
        this.signalCollector = signalCollector;
        this.monitor = monitor;
        // The flag is read from the registry once, here, so a later change does not reach an
        // existing factory. A missing value would throw when unboxed.
        PropertyKey<Boolean> propertyKey = FlagKeys.SIGNAL_PROVIDER_ENABLED;
        Boolean flagValue = Registry.INSTANCE.flags.get(propertyKey);
        this.enabled = (boolean) flagValue;
    }

    @Override
    public final boolean canHandle(AdRequestInfo request, AdConfiguration adSession) {
        SignalSpec signal = adSession.signalSpec;
        // Both the spec and its value must be non-null for this factory to take the session.
        return signal != null && signal.value != null;
    }

    @Override
    public final ListenableFuture<SignalResult> createSignal(AdRequestInfo request, AdConfiguration adSession) {
        RequestTracker token = new RequestTracker();
        Runnable runnable = token::complete;
        ListenableFuture start = FutureUtils.immediateFuture(null);
        ListenableFuture chain = FutureUtils.transformAsync(start, new SignalTransform(this, adSession, request, token), this.executor);
        ((ChainedFuture) chain).addListener(runnable, this.executor);
        return chain;
    }
}
