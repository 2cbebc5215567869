/*
 * Declares five callbacks with no implementation: a request report with sources, ad id, message
 * and error code, two state reports with and without an ad id, interstitial flags, and an overlay
 * visibility switch.
 */
package unnamed;

import com.google.android.gms.ads.internal.overlay.zzc;

public abstract interface OverlayCallbacks {
    public abstract void onAdRequested(AdRequestInfo request, AdData ad, ConfigSource configSource, StoreSource storeSource,
                                       String adId, String message, int errorCode);

    public abstract void notifyInterstitial(boolean isShowing, int interstitialType, boolean isError);

    public abstract void notifyAdState(boolean loading, int state, String errorMessage, String adId, boolean isTest);

    public abstract void notifyAdStateSimple(boolean loading, int state, String errorMessage, boolean isTest);

    public abstract void setOverlayVisible(zzc overlayZzc, boolean isVisible);
}
