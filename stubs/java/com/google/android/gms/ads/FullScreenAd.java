// Stand-in for Google Mobile Ads (v20+ API; no served artifact has it): only the members the app calls.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

/** What the stand-in's interstitial and rewarded ads share: showing runs the full-screen callbacks. */
public abstract class FullScreenAd {
    private FullScreenContentCallback fullScreenContentCallback;

    public FullScreenContentCallback getFullScreenContentCallback() {
        return fullScreenContentCallback;
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        fullScreenContentCallback = callback;
    }

    /** Shows the ad, runs onShown, then whatever the ad does while shown, then dismisses it. */
    protected void present(Runnable whileShown) {
        FullScreenContentCallback callback = fullScreenContentCallback;
        if (callback != null) {
            callback.onAdShowedFullScreenContent();
        }
        whileShown.run();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (callback != null) {
                callback.onAdDismissedFullScreenContent();
            }
        });
    }

    /** Loads always succeed here: the ad is handed over on the main thread. */
    protected static <T> void deliver(T ad, java.util.function.Consumer<T> onLoaded) {
        new Handler(Looper.getMainLooper()).post(() -> onLoaded.accept(ad));
    }
}
