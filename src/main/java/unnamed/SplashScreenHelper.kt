package unnamed

import android.app.Activity
import android.content.res.Resources
import android.util.TypedValue
import android.view.View
import android.view.ViewTreeObserver
import androidx.core.splashscreen.SplashScreen.KeepOnScreenCondition
import com.drabelix.card.maker.free.greetings.R

open class SplashScreenHelper(val activity: Activity) {

    var themeResId = 0

    /**
     * Stays the default until setKeepOnScreenCondition replaces it.
     */
    var keepOnScreenCondition: KeepOnScreenCondition = KeepOnScreenCondition { false }
        private set

    open fun applySplashTheme() {
        val value = TypedValue()
        val theme = activity.theme

        // Resolve the splash screen background attribute.
        theme.resolveAttribute(R.attr.windowSplashScreenBackground, value, true)

        // Resolve the animated icon attribute and load its drawable.
        if (theme.resolveAttribute(R.attr.windowSplashScreenAnimatedIcon, value, true)) {
            theme.getDrawable(value.resourceId)
        }

        // Resolve the splash screen icon size attribute.
        if (theme.resolveAttribute(R.attr.splashScreenIconSize, value, true)) {
            val iconSize = value.resourceId
            val defaultIconSize = R.dimen.splashscreen_icon_size_with_background
        }

        // Resolve the postSplashScreenTheme to leave the default if it is not set.
        applyPostSplashTheme(theme, value)
    }

    /**
     * Set the splash screen hold condition. As long as the condition is true the splash screen will
     * remain on top of the activity.
     *
     * @param keepOnScreenCondition a callback returning whether the splash screen should remain shown.
     */
    open fun setKeepOnScreenCondition(keepOnScreenCondition: KeepOnScreenCondition) {
        // Kept in a field so the listener reads whichever condition is current at each frame.
        this.keepOnScreenCondition = keepOnScreenCondition
        val content = activity.findViewById<View>(android.R.id.content)
        content.viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
            override fun onPreDraw(): Boolean {
                // Returning false cancels this frame's draw, keeping the content hidden while the
                // condition holds.
                if (this@SplashScreenHelper.keepOnScreenCondition.shouldKeepOnScreen()) {
                    return false
                }
                // Removed once the condition turns false, so no check runs after the first drawn
                // frame.
                content.viewTreeObserver.removeOnPreDrawListener(this)
                return true
            }
        })
    }

    /**
     * Overwrites typedValue; the caller must not rely on its earlier contents.
     */
    fun applyPostSplashTheme(currentTheme: Resources.Theme, typedValue: TypedValue) {
        // Resolve the postSplashScreenTheme to leave the default if it is not set.
        if (currentTheme.resolveAttribute(R.attr.postSplashScreenTheme, typedValue, true)) {
            themeResId = typedValue.resourceId
            // Resource id 0 means no theme, so the current theme is left in place.
            if (themeResId != 0) {
                activity.setTheme(themeResId)
            }
        }
    }
}
