/*
 * Receives audio focus changes and does not act on them in the listener call; instead it posts
 * each change code, together with this object, to the given Handler as a FocusChangeRunnable.
 */
package unnamed;

import android.media.AudioManager;
import android.os.Handler;

public final class AudioFocusHandler implements AudioManager.OnAudioFocusChangeListener {
    /**
     * Not called here; the posted runnable receives this object.
     */
    public final AudioFocusCallback callback;
    public final Handler handler;

    public AudioFocusHandler(AudioFocusCallback audioFocusCallback, Handler handler) {
        this.callback = audioFocusCallback;
        this.handler = handler;
    }

    @Override
    public final void onAudioFocusChange(int focusChange) {
        this.handler.post(new FocusChangeRunnable(this, focusChange));
    }
}
