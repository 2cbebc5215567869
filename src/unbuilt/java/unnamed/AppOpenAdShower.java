/*
 * Shows a loaded app-open ad at most once per instance. showAd first uses the activity, or the
 * stored context when the activity is null. It then checks three things in turn: whether the app
 * is in the background (when flagged), whether the ad is already showing, and whether the
 * presenter can show it. Show results are reported through fullScreenCallback, or through
 * showCallback when the error-reporting flag is off. destroy also destroys the wrapped AdInstance,
 * if there is one.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.internal.ads.zzbew;
import com.google.android.gms.internal.ads.zzdoa;

public final class AppOpenAdShower extends BaseAd {
    public final AdInstance adInstance;
    public final AdPresenter adLoader;
    public final AdMetadata callback;
    public final Context context;
    public final FullScreenListener fullScreenCallback;
    public final int requestId;
    public boolean shown = false;

    public AppOpenAdShower(AdParams params, Context context, AdInstance adInstance, int requestId, AdMetadata callback, AdPresenter adLoader, FullScreenListener fullScreenCallback) {
        super(params);
        this.adInstance = adInstance;
        this.context = context;
        this.requestId = requestId;
        this.callback = callback;
        this.adLoader = adLoader;
        this.fullScreenCallback = fullScreenCallback;
    }

    @Override
    public final void destroy() {
        super.destroy();
        AdInstance adInstance = this.adInstance;
        if (adInstance != null) {
            adInstance.destroy();
        }
    }

    public final void showAd(Activity activity, ShowCallback showCallback, boolean z) {
        Context context = activity;
        if (activity == null) {
            context = this.context;
        }
        if (Registry.instance.flags.get(Flags.checkBackgroundShow).booleanValue()) {
            AdServices services = AdServices.instance;
            // When the background check is enabled and the app is in the background, nothing is
            // shown. The full-screen callback is notified, and the ad is optionally reported
            // through BackgroundShowReporter.
            if (DeviceState.isAppInBackground(context)) {
                AdLog.warn("Interstitials that show when your app is in the background are a violation of AdMob policies and may lead to blocked ad serving. To learn more, visit  https://googlemobileadssdk.page.link/admob-interstitial-policies");
                this.fullScreenCallback.dispatch(BackgroundShowAction::apply);
                if (Registry.instance.flags.get(Flags.reportBackgroundShow).booleanValue()) {
                    new BackgroundShowReporter(context.getApplicationContext(), services.runtime.get())
                            .report(this.adConfig.response.details.identifier);
                    return;
                }
                return;
            }
        }
        // A second call after a successful show logs a warning, may report error code 10, and
        // returns without showing again.
        if (this.shown) {
            AdLog.warn("App open interstitial ad is already visible.");
            if (Registry.instance.flags.get(Flags.reportShowErrors).booleanValue()) {
                zzbew error = AdErrors.createError(10, null, null);
                this.fullScreenCallback.dispatch(new ShowErrorAction(error));
            }
        }
        if (this.shown) {
            return;
        }
        try {
            this.adLoader.show(z, context, this.fullScreenCallback);
            // shown is set only after show returns normally, so a call that throws zzdoa leaves
            // the ad showable for a retry.
            this.shown = true;
        } catch (zzdoa e) {
            // The reportShowErrors flag decides whether the failure goes to the full-screen
            // callback or to the caller's ShowCallback; it never goes to both.
            if (Registry.instance.flags.get(Flags.reportShowErrors).booleanValue()) {
                this.fullScreenCallback.onShowError(e);
            } else {
                showCallback.onShowFailed(AdErrors.toAdError(e));
            }
        }
    }
}
