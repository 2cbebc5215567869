package unnamed

import com.google.android.gms.ads.VideoController

/**
 * Follows a native ad's video; nothing is done when it ends.
 */
class NativeVideoCallbacks : VideoController.VideoLifecycleCallbacks()
