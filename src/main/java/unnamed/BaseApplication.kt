package unnamed

import android.app.Application

/**
 * The application base that MyApplication extends.
 */
open class BaseApplication : Application()
