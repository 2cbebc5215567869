package unnamed

import androidx.core.splashscreen.SplashScreen

/**
 * The system splash is not held: SplashActivity's own pre-draw listener waits for its loading.
 */
object SplashKeepCondition : SplashScreen.KeepOnScreenCondition {
    override fun shouldKeepOnScreen(): Boolean = false
}
