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

    // --- Home (Discover) tab (issue 5): viewType of the home rows (0 is a category row) ---
    const val VIEW_TYPE_PROMO = 2
    const val VIEW_TYPE_FEATURED = 3
    const val VIEW_TYPE_EMPTY = 4
    /** The "loading more" row, as in the cards lists. */
    const val VIEW_TYPE_PROGRESS = AppConstants.VIEW_TYPE_LOADING
    /** HomeListInserter puts the promo items after these leading rows. */
    const val HEADER_VIEW_TYPE = VIEW_TYPE_PROMO
    const val SUB_HEADER_VIEW_TYPE = VIEW_TYPE_FEATURED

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

    // --- cards list and favourites (issues 6, 8) ---
    /** View types of ImageListAdapter lists: plain, favourites, and a list without the options icon. */
    const val DEFAULT_VIEW_TYPE = 0
    const val FAVORITE_VIEW_TYPE = 1
    const val TYPE_HIDE_OPTIONS = 2
    /** From this position on, the list's "to the top" button shows. */
    const val SCROLL_THRESHOLD = 10
    const val ACTION_FAVORITES_UPDATED = AppConstants.ACTION_FAVOURITE_UPDATED
    const val ACTION_REFRESH_FAVORITES = AppConstants.ACTION_FAVOURITE_UPDATED
    const val ACTION_PAID_UNLOCKED = AppConstants.ACTION_PAID_TEMPLATE_DOWNLOADED
    /** Set once the cards/favourites tooltip has been shown. */
    const val tooltipShownKey = "tooltip_shown"
    // My cards (saved cards): the list's broadcasts, its tip and the scroll-to-top threshold
    const val ACTION_REFRESH_SAVED = "com.drabelix.card.maker.free.greetings.REFRESH_SAVED"
    const val ACTION_FINISH_SELECTION = "com.drabelix.card.maker.free.greetings.FINISH_SELECTION"
    /** Leaving the saved page of My cards ends a selection made there. */
    const val ACTION_TAB_SWITCH = ACTION_FINISH_SELECTION
    const val ACTION_REQUEST_STORAGE_PERMISSION = "com.drabelix.card.maker.free.greetings.REQUEST_STORAGE_PERMISSION"
    const val ACTION_SHOW_SAVED_TIPS = "com.drabelix.card.maker.free.greetings.SHOW_SAVED_TIPS"
    /** Opening My cards starts on its saved page. */
    const val ACTION_RESET_USERS_TAB = AppConstants.ACTION_OPEN_MY_CARDS
    const val KEY_SAVED_TIPS_SHOWN = "saved_tips_shown"
    /** From this first visible position on, the saved list shows its scroll-to-top button. */
    const val SCROLL_TOP_MIN_POSITION = 10
}
