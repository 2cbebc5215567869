/*
 * Starts adapter initialization once and keeps a map of status entries keyed by name. initialize
 * takes the real path when the flag is off, the configuration's q reaches the flag minimum and
 * canInitialize is true. That path checks the connection, notifies listeners, attaches a
 * completion listener to initializationStatus, schedules a timeout task and waits for an app set
 * id. Otherwise, if nothing has started yet, it marks the MobileAds entry ready and completes the
 * status with false. initStarted makes later calls do nothing.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.google.android.gms.internal.ads.zzbtn;
import com.google.android.gms.internal.ads.zzcjf;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public final class AdsInitializer {
    public final Context appContext;
    public final WeakReference<Context> appContextRef;
    /**
     * Keyed by name, so a later status for the same name replaces the earlier one. A concurrent
     * map lets threads write here without holding the object's lock.
     */
    public final Map<String, zzbtn> adapterStatuses = new ConcurrentHashMap();
    public final Executor backgroundExecutor;
    public final ConnectionChecker connectionChecker;
    public final zzcjf configuration;
    public boolean fallbackInitDone = false;
    /**
     * The fallback path completes this with false. InitCompleteListener runs on the background
     * executor when it completes.
     */
    public final ResultFuture<Boolean> initializationStatus = new ResultFuture<>();
    public boolean initFailed = false;
    public boolean initStarted = false;
    public final Executor lightweightExecutor;
    public final ListenerSet requestPolicy;
    public final ScheduledExecutorService scheduler;
    public final long startTimeMillis;
    public final x83Clock clockProvider;
    public boolean canInitialize = true;

    /**
     * Note the argument order: this method takes name, flag, text, number, while the zzbtn
     * constructor takes name, flag, number, text.
     */
    public static void recordAdapterStatus(AdsInitializer adsInitializer, String str, boolean z, String str2, int i) {
        adsInitializer.adapterStatuses.put(str, new zzbtn(str, z, i, str2));
    }

    public final void putAdapterStatus(String str, boolean z, String str2, int i) {
        this.adapterStatuses.put(str, new zzbtn(str, z, i, str2));
    }

    /**
     * Builds a new entry for each key from the stored fields, so the caller gets a snapshot in
     * whatever order the concurrent map iterates.
     */
    public final List<zzbtn> getAdapterStatuses() {
        ArrayList<zzbtn> arrayList = new ArrayList<>();
        for (String str : this.adapterStatuses.keySet()) {
            zzbtn status = this.adapterStatuses.get(str);
            arrayList.add(new zzbtn(str, status.p, status.q, status.r));
        }
        return arrayList;
    }

    public AdsInitializer(Executor executor, Context context, WeakReference<Context> weakReference, Executor executor2, x83Clock clock, ScheduledExecutorService scheduledExecutorService, ConnectionChecker checker, zzcjf config, ListenerSet listenerSet) {
        this.clockProvider = clock;
        this.appContext = context;
        this.appContextRef = weakReference;
        this.backgroundExecutor = executor2;
        this.scheduler = scheduledExecutorService;
        this.lightweightExecutor = executor;
        this.connectionChecker = checker;
        this.configuration = config;
        this.requestPolicy = listenerSet;
        // The start time comes from the service locator's shared clock, not from the injected
        // clockProvider.
        this.startTimeMillis = ServiceLocator.instance.clock.currentTimeMillis();
        // Seeds the MobileAds entry as not ready; the fallback path in initialize replaces it with
        // a ready one.
        this.adapterStatuses.put("com.google.android.gms.ads.MobileAds", new zzbtn("com.google.android.gms.ads.MobileAds", false, 0, ""));
    }

    public final void initialize() {
        if (!GadsFlags.adapterInitRedButton.getValue().booleanValue()) {
            int q = this.configuration.q;
            ConfigFlag<Integer> minimumVersionFlag = Keys.minimumVersionForAdapterInit;
            Registry registry = Registry.instance;
            // All three conditions must hold for the real start. For example, q of 5 against a
            // minimum of 6 falls through to the fallback below.
            if (q >= registry.flags.get(minimumVersionFlag).intValue() && this.canInitialize) {
                // This unlocked check lets repeat calls skip the lock; the second check inside the
                // lock stops two threads from both starting.
                if (this.initStarted) {
                    return;
                }
                synchronized (this) {
                    if (this.initStarted) {
                        return;
                    }
                    this.connectionChecker.check();
                    this.requestPolicy.notifyListeners(InitializationListener::onInitializationStarted);
                    this.initializationStatus.callbacks.add(new InitCompleteListener(this), this.backgroundExecutor);
                    // Set before the asynchronous work is scheduled, so any later call stops at
                    // the checks above.
                    this.initStarted = true;
                    PendingResult<String> appSetId = getAppSetId();
                    ConfigFlag<Long> timeoutFlag = Keys.adapterInitTimeoutSeconds;
                    // The timeout task runs after the flag's number of seconds, whether or not the
                    // app set id has arrived.
                    this.scheduler.schedule(new InitTimeoutTask(this), registry.flags.get(timeoutFlag).longValue(), TimeUnit.SECONDS);
                    // AppSetIdCallback runs on the background executor once the app set id future
                    // completes.
                    appSetId.addListener(new FutureCallbackRunner<>(appSetId, new AppSetIdCallback(this)), this.backgroundExecutor);
                    return;
                }
            }
        }
        // Runs only when a gate above failed, and only if nothing has started, so the fallback
        // cannot complete the status on top of a real start.
        if (!this.initStarted) {
            this.adapterStatuses.put("com.google.android.gms.ads.MobileAds", new zzbtn("com.google.android.gms.ads.MobileAds", true, 0, ""));
            this.initializationStatus.set(Boolean.FALSE);
            this.initStarted = true;
            this.fallbackInitDone = true;
        }
    }

    /**
     * Returns a completed future when settings already hold a non-empty id. Otherwise it registers
     * an AppSetIdListener on the settings store, which fills the returned future later.
     */
    public final synchronized PendingResult<String> getAppSetId() {
        ServiceLocator serviceLocator = ServiceLocator.instance;
        String str = ((SettingsStore) serviceLocator.settingsProvider.get()).getSnapshot().appSetId;
        if (!TextUtils.isEmpty(str)) {
            return FutureUtils.completed(str);
        }
        ResultFuture<String> resultFuture = new ResultFuture<>();
        SettingsSource settingsSource = serviceLocator.settingsProvider.get();
        ((SettingsStore) settingsSource).listeners.add(new AppSetIdListener(this, resultFuture));
        return resultFuture;
    }
}
