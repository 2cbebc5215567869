package unnamed

import com.drabelix.card.maker.free.greetings.R
import com.drabelix.card.maker.free.greetings.base.MyApplication

/**
 * Keys, limits and settings of the app (see AppConstants for the names that share one value).
 */
object Constants {
    /** The content server's address, from the setting content_server_url. */
    val m: String
        get() = MyApplication.getInstance().getString(R.string.content_server_url)

    // Page sizes: categories per page and subcategories per category
    const val LIMIT = 10
    const val CHILD_LIMIT = 10

    // Preference keys
    const val KEY_LAUNCH_TIME = "launch_time"
    const val KEY_ADS_TYPE = "ads_type"
    const val KEY_SETTINGS_LOADED = "settings_loaded"
    const val KEY_SERVER_TIME = "server_time"
    const val KEY_SERVER_TIME_FIRST = "server_time_first"
    const val KEY_SERVER_TIME_SECOND = "server_time_second"
    const val KEY_SERVER_TIME_THIRD = "server_time_third"
    const val KEY_FEEDBACK_MAIL = "feedback_mail"
    const val KEY_POLICY_URL = "policy_url"
    const val KEY_PURCHASE_POLICY_URL = "purchase_policy_url"
    const val KEY_INSTA_ID = "insta_id"
    const val KEY_APP_LINK = "app_link"
    const val KEY_COUNTRY_CODE = AppConstants.COUNTRY_CODE
    const val KEY_FONT_STATE = "font_state"
    const val IS_INSTALL_SENT = "is_install_sent"
    const val UNIQUE_TOKEN = AppConstants.DEVICE_ID
    const val statusCheckedKey = IS_INSTALL_SENT

    // Broadcast actions
    const val ACTION_OPEN_SCREEN = "com.drabelix.card.maker.free.greetings.OPEN_SCREEN"

    /** The first categories page that the splash fetches; the home page reads it as its cache. */
    const val TOKEN = "categories_cache"

    /** Takes the app link that the server sends as the link the app shares. */
    fun openLink(link: String) {
        AppConstants.SHARE_LINK = link
    }

    // Editor (WorkSpaceActivity): tips shown once
    const val KEY_TINT_TIP_SHOWN = "tint_tip_shown"
    const val KEY_SWAP_TIP_SHOWN = "swap_tip_shown"
}
