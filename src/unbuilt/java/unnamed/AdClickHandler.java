/*
 * On a click, loads an ad through the owner's loader with default options, stores a handle to the
 * result in the shared holder, and then reports the result to the callback.
 */
package unnamed;

import android.view.View;

public final class AdClickHandler implements ViewEventCallback {
    public final AdRequestInfo adRequest;
    public final AdConfiguration adSession;
    public final HandleHolder handler;
    public final ResultCallback adCallback;
    public final AdLoaderHost owner;

    public AdClickHandler(AdLoaderHost owner2, ResultCallback adCallback2, AdRequestInfo adRequest2, AdConfiguration adSession2, HandleHolder handler2) {
        this.owner = owner2;
        this.adCallback = adCallback2;
        this.adRequest = adRequest2;
        this.adSession = adSession2;
        this.handler = handler2;
    }

    /**
     * Start and stop events are ignored, so only clicks trigger a load.
     */
    @Override
    public final void onStart() {
    }

    @Override
    public final void onStop() {
    }

    @Override
    public final void onClick(View clickSource) {
        ResultCallback resultCallback = this.adCallback;
        LoaderHolder loaderHolder = this.owner.loaderHolder;
        LoadOptions options = new LoadOptions(LoadMode.DEFAULT);
        LoadedAd loadedAd = loaderHolder.loader.load(new AdRequestContext(this.adRequest, this.adSession, null), options);
        LoadedAdHandle loadedAdHandle = new LoadedAdHandle(loadedAd);
        HandleHolder handleHolder = this.handler;
        // Setting the handle under the holder's lock makes it visible to other threads that lock
        // the holder. It is set before the callback runs.
        synchronized (handleHolder) {
            handleHolder.handle = loadedAdHandle;
        }
        resultCallback.onResult(loadedAd.getResult());
    }
}
