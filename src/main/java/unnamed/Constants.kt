package unnamed

import com.drabelix.card.maker.free.greetings.R
import com.drabelix.card.maker.free.greetings.base.MyApplication

/**
 * Keys, limits and settings of the app (see AppConstants for the names that share one value).
 */
object Constants {
    /** The content server's address, from the setting content_server_url. */
    val contentServerUrl: String
        get() = MyApplication.getInstance().getString(R.string.content_server_url)
    // --- Home (Discover) tab: viewType of the home rows (0 is a category row) ---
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
    const val KEY_CATEGORIES_CACHE = "categories_cache"

    /** Takes the app link that the server sends as the link the app shares. */
    fun openLink(link: String) {
        AppConstants.SHARE_LINK = link
    }

    // --- cards list and favourites ---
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
    // ---- Settings, feedback and the pro screens ----
    // Settings rows show when the server sent their value (SplashActivity stores them above)
    const val KEY_FEEDBACK = KEY_FEEDBACK_MAIL
    const val FEEDBACK_EMAIL = KEY_FEEDBACK_MAIL
    const val KEY_FOLLOW_US = KEY_INSTA_ID
    const val KEY_PRIVACY_POLICY = KEY_POLICY_URL
    const val KEY_LANGUAGE_NAME = AppConstants.LANGUAGE_NAME
    /** The folder the cards are saved in (BillingActivity.saveImage writes it). */
    const val KEY_STORAGE_PATH = AppConstants.IMAGE_PATH_KEY
    const val COUNTRY_KEY = AppConstants.COUNTRY_CODE
    const val PREF_COUNTRY_CODE = AppConstants.COUNTRY_CODE
    /** Set once the user has shared the app from the share prompt: the save screen stops asking for it. */
    const val SHARE_APP_FLAG = AppConstants.KEY_RATING_DONE

    // The one premium state
    const val PREMIUM_FLAG = AppConstants.KEY_IS_PRO
    const val PREF_PREMIUM = AppConstants.KEY_IS_PRO
    const val KEY_PREMIUM_STATE = AppConstants.KEY_IS_PRO

    // Broadcasts: the premium state changed; the connection changed (as MainActivity sends it)
    const val ACTION_PREMIUM_STATE_CHANGED = AppConstants.ACTION_PRO_STATUS_CHANGED
    const val ACTION_PREMIUM_UPDATED = AppConstants.ACTION_PRO_STATUS_CHANGED
    const val ACTION_PURCHASE_UPDATED = AppConstants.ACTION_PRO_STATUS_CHANGED
    const val ACTION_PURCHASE_SUCCESS = AppConstants.ACTION_PRO_STATUS_CHANGED
    const val ACTION_PREMIUM_STATE = AppConstants.ACTION_CONNECTIVITY_CHANGED
    const val ACTION_SUBSCRIPTION_UPDATED = AppConstants.ACTION_CONNECTIVITY_CHANGED

    // Subscriptions. The Pro screen sells the regular plans; the sale screen sells the sale plans
    // (SKU_*) and shows the regular plan's price (SKU_*_OFFER) struck through.
    const val WEEK_SKU = AppConstants.SKU_WEEK
    const val MONTH_SKU = AppConstants.SKU_MONTH
    const val YEAR_SKU = AppConstants.SKU_YEAR
    const val WEEK = AppConstants.PRO_WEEKLY
    const val MONTH = AppConstants.PRO_MONTHLY
    const val YEAR = AppConstants.PRO_YEARLY
    const val SALE_WEEK = AppConstants.PROMO_WEEKLY
    const val SALE_MONTH = AppConstants.PROMO_MONTHLY
    const val SALE_YEAR = AppConstants.PROMO_YEARLY
    const val SKU_WEEK = AppConstants.PROMO_WEEKLY
    const val SKU_MONTH = AppConstants.PROMO_MONTHLY
    const val SKU_YEAR = AppConstants.PROMO_YEARLY
    const val SKU_WEEK_OFFER = AppConstants.PRO_WEEKLY
    const val SKU_MONTH_OFFER = AppConstants.PRO_MONTHLY
    const val SKU_YEAR_OFFER = AppConstants.PRO_YEARLY
    const val SUBSCRIPTION_SKU_1 = AppConstants.SUBSCRIPTION_SKU_1
    const val SUBSCRIPTION_SKU_2 = AppConstants.SUBSCRIPTION_SKU_2
    const val SUBSCRIPTION_SKU_3 = AppConstants.SUBSCRIPTION_SKU_3
    const val SUBSCRIPTION_SKU_4 = AppConstants.SUBSCRIPTION_SKU_4
    const val SUBSCRIPTION_SKU_5 = AppConstants.SUBSCRIPTION_SKU_5
    const val SUBSCRIPTION_SKU_6 = AppConstants.SUBSCRIPTION_SKU_6
    // Editor (WorkSpaceActivity): tips shown once
    const val KEY_TINT_TIP_SHOWN = "tint_tip_shown"
    const val KEY_SWAP_TIP_SHOWN = "swap_tip_shown"

    // --- main screen tabs and its server callbacks (MainTabSelectedListener, MainRetrofitCallback) ---
    /** A tap on the selected home tab: its list goes back to the top. */
    const val ACTION_TAB_SCROLL_TOP = "com.drabelix.card.maker.free.greetings.TAB_SCROLL_TOP"
    /** Another tab was chosen: a selection in My cards ends. */
    const val ACTION_TAB_CHANGED = ACTION_FINISH_SELECTION
    const val ACTION_TAB_UPDATED = "com.drabelix.card.maker.free.greetings.TAB_UPDATED"
    /** The My cards tab was chosen: its saved page asks for the storage permission that its list needs. */
    const val ACTION_TAB_TWO_DEFAULT = ACTION_REQUEST_STORAGE_PERMISSION
    const val ACTION_TAB_TWO_PREMIUM = ACTION_REQUEST_STORAGE_PERMISSION
    /** The cards tab's one-time hint, the same tip that CardsFragment shows once. */
    const val KEY_TAB_HINT_SHOWN = tooltipShownKey
    /** The app-info answer as MainRetrofitCallback keeps it, which getPromoBean reads back. */
    const val responseKey = AppConstants.PROMO_JSON
}
