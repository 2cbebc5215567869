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

    // ---- Home (Discover) tab and search (issues 5 and 7) ----
    /** viewType of the home list rows (0 is a category row). */
    const val VIEW_TYPE_PROMO = 1
    const val VIEW_TYPE_FEATURED = 2
    const val VIEW_TYPE_PROGRESS = 3
    const val VIEW_TYPE_EMPTY = 4
    /** HomeListInserter puts the promo items after these leading rows. */
    const val HEADER_VIEW_TYPE = VIEW_TYPE_PROMO
    const val SUB_HEADER_VIEW_TYPE = VIEW_TYPE_FEATURED
    /** ImageListAdapter: the default view type, and the position from which the to-the-top button shows. */
    const val DEFAULT_VIEW_TYPE = 0
    const val SCROLL_THRESHOLD = 10
    /** The favourites list changed: FavoritesFragment reloads. */
    const val ACTION_REFRESH_FAVORITES = "com.drabelix.card.maker.free.greetings.REFRESH_FAVORITES"
}
