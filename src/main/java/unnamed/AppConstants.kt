package unnamed

/**
 * Keys, actions and product ids of the app. Where the code stores or sends one thing under
 * several names (here and in Constants), the names share one value so that writer and reader meet.
 */
object AppConstants {
    // --- Home (Discover) tab and search ---
    const val ACTION_RELOAD_CATEGORIES = "com.drabelix.card.maker.free.greetings.RELOAD_CATEGORIES"
    const val ACTION_REFRESH_HEADER = "com.drabelix.card.maker.free.greetings.REFRESH_HEADER"
    const val ACTION_CLEAR_SEARCH = "com.drabelix.card.maker.free.greetings.CLEAR_SEARCH"
    const val ACTION_HOME_NOTIFY = "com.drabelix.card.maker.free.greetings.HOME_NOTIFY"
    const val ACTION_HOME_SIGNAL = "com.drabelix.card.maker.free.greetings.HOME_SIGNAL"
    /** The first categories page: the splash writes it, the home page reads it here. */
    const val KEY_CATEGORIES_CACHE = Constants.KEY_CATEGORIES_CACHE
    /** How many times the "added to favourites" hint of the search results was shown (it shows twice). */
    const val KEY_FAVOURITE_HINT_COUNT = "favourite_hint_count"
    /** Categories per page (the splash fetches page 1 with Constants.LIMIT), subcategories per category. */
    const val PAGE_LIMIT = Constants.LIMIT
    const val CHILD_LIMIT = Constants.CHILD_LIMIT
    /** Relations and fields asked for with each template list. */
    const val CONTENT_RELATIONS = "categories-subcategories"
    const val CONTENT_FIELDS = "id-title-preview_image-zip_file-category_id-paid-lock-status-created_at-updated_at"
    /** Home rows: the promo header is a promo row, the extra promos (banners) one-item featured rows. */
    const val VIEW_TYPE_HEADER = Constants.VIEW_TYPE_PROMO
    const val VIEW_TYPE_EXTRA_PROMO = Constants.VIEW_TYPE_FEATURED

    // Preference keys
    const val LANGUAGE_CODE = "language_code"
    const val LANGUAGE_KEY = LANGUAGE_CODE
    const val LANGUAGE_NAME = "language_name"
    const val COUNTRY_CODE = "country_code"
    const val KEY_COUNTRY_CODE = COUNTRY_CODE
    const val DEVICE_ID = "device_id"
    const val deviceTokenKey = DEVICE_ID
    const val PUSH_TOKEN = "push_token"
    const val USER_ID = "user_id"
    const val FONT_RESET_COUNT = "font_reset_count"
    const val UPDATE_COUNT = "update_count"
    const val IMAGE_PATH_KEY = "image_path"
    const val PROMO_JSON = "promo_json"
    const val SAVED_PROMO_JSON = "saved_promo_json"
    const val KEY_SHOW_SHARE_DIALOG = "show_share_dialog"
    const val KEY_UPDATE_DIALOG_COUNT = "update_dialog_count"
    const val KEY_SALE_DIALOG_SHOWN = "sale_dialog_shown"
    const val SALE_FLAG = "sale_flag"

    /** The one premium state: written by the billing screens, read by isStoredFlagSet. */
    const val KEY_IS_PRO = "is_premium"
    /** How the server wants ads served: 0 Audience Network, 1 AdMob, 2 both (Constants.KEY_ADS_TYPE). */
    const val AD_NETWORK = Constants.KEY_ADS_TYPE
    const val STORED_FLAG = KEY_IS_PRO

    // Broadcast actions
    const val ACTION_OPEN_MY_CARDS = "com.drabelix.card.maker.free.greetings.OPEN_MY_CARDS"
    const val ACTION_SHOW_RATE_DIALOG = "com.drabelix.card.maker.free.greetings.SHOW_RATE_DIALOG"
    const val ACTION_PRO_STATUS_CHANGED = "com.drabelix.card.maker.free.greetings.PRO_STATUS_CHANGED"
    /** The premium state changed: the home rows redraw and its promo header goes or comes back. */
    const val ACTION_REFRESH_ITEMS = ACTION_PRO_STATUS_CHANGED
    const val ACTION_PACK_PURCHASED = "com.drabelix.card.maker.free.greetings.PACK_PURCHASED"
    const val ACTION_CONNECTIVITY_CHANGED = "com.drabelix.card.maker.free.greetings.CONNECTIVITY_CHANGED"

    // Subscriptions: the three plans and their sale offers
    const val PRO_WEEKLY = "pro_weekly"
    const val PRO_MONTHLY = "pro_monthly"
    const val PRO_YEARLY = "pro_yearly"
    const val PROMO_WEEKLY = "promo_weekly"
    const val PROMO_MONTHLY = "promo_monthly"
    const val PROMO_YEARLY = "promo_yearly"
    const val SUBSCRIPTION_SKU_1 = PRO_WEEKLY
    const val SUBSCRIPTION_SKU_2 = PRO_MONTHLY
    const val SUBSCRIPTION_SKU_3 = PRO_YEARLY
    const val SUBSCRIPTION_SKU_4 = PROMO_WEEKLY
    const val SUBSCRIPTION_SKU_5 = PROMO_MONTHLY
    const val SUBSCRIPTION_SKU_6 = PROMO_YEARLY

    /** Play licence key for purchase signatures: none is made here. */
    const val BILLING_LICENSE_KEY = ""

    const val PRO_IMAGE_FILE_NAME = "pro_image.png"
    const val SHARE_SUBJECT = "Greeting Card Maker"
    const val playStoreUrl = "https://play.google.com/store/apps/details?id="

    /** The app's store link, replaced by the link the server sends (Constants.openLink). */
    @JvmField
    var SHARE_LINK = playStoreUrl + "com.drabelix.card.maker.free.greetings"

    /** When the last throttled tap went through (elapsedRealtime); taps within 600 ms are dropped. */
    @JvmField
    var lastClickTime: Long = 0

    // --- cards list and favourites ---
    /** Cache keys of the cards lists: all cards, and prefixes for a category or subcategory name. */
    const val KEY_CARDS_CACHE = "cards_cache"
    const val KEY_CATEGORY_CACHE = "category_cards_cache_"
    const val KEY_SUBCATEGORY_CACHE = "subcategory_cards_cache_"

    /** What kind of list an adapter shows (ImageListAdapter's view type argument). */
    const val CARD_ITEM_TYPE = 3
    const val SUBCATEGORY_ITEM_TYPE = 4

    /** View type of the "All" entry put first in the subcategory strip: an ordinary entry. */
    const val ALL_SUBCATEGORY_ID = 0

    /** View type of the row that shows the next page is loading, and that row itself. */
    const val VIEW_TYPE_LOADING = 1
    @JvmField
    val LOADING_ITEM = com.drabelix.card.maker.free.greetings.model.DataBean(VIEW_TYPE_LOADING)

    /** Favourites changed: the cards lists redraw their hearts, the favourites list reloads. */
    const val ACTION_FAVOURITE_UPDATED = "com.drabelix.card.maker.free.greetings.FAVORITES_UPDATED"
    const val ACTION_REFRESH_CARDS = ACTION_FAVOURITE_UPDATED
    /** The premium state changed: the cards lists redraw their PRO/LOCKED badges. */
    const val ACTION_UPDATE_CARDS = ACTION_PRO_STATUS_CHANGED
    const val ACTION_RELOAD_CARDS = "com.drabelix.card.maker.free.greetings.RELOAD_CARDS"
    const val ACTION_PAID_TEMPLATE_DOWNLOADED = "com.drabelix.card.maker.free.greetings.PAID_TEMPLATE_DOWNLOADED"
    // Save screen: the saves count and review prompt state, its ad type and its broadcasts
    const val KEY_SAVE_CARD_COUNT = "save_card_count"
    const val KEY_RATING_DONE = "rating_done"
    /** From the 8th save on, the save screen has MainActivity show its share-app prompt, until the app is shared. */
    const val KEY_SHOW_RATING = KEY_SHOW_SHARE_DIALOG
    const val KEY_REVIEW_GIVEN = "review_given"
    const val KEY_REVIEW_DISMISSED = "review_dismissed"
    const val KEY_REVIEW_PENDING = "review_pending"
    /** Which loader the native ad uses: the ads type the server sets (0 and 2 Audience Network). */
    const val KEY_NATIVE_AD_TYPE = AD_NETWORK
    const val ACTION_REVIEW_PROMPT = "com.drabelix.card.maker.free.greetings.REVIEW_PROMPT"
    /** A new card is saved: My cards reloads its list. */
    const val ACTION_CARD_SAVED = Constants.ACTION_REFRESH_SAVED
    /** The save screen is left for good: the editor closes. */
    const val ACTION_REFRESH_DRAFTS = "com.drabelix.card.maker.free.greetings.REFRESH_DRAFTS"
    const val ACTION_REFRESH_PREVIEW = Constants.ACTION_SHOW_SAVED_TIPS
    // ---- Settings, share and the pro screens ----
    /** The plans the Pro screen sells. */
    const val SKU_WEEK = PRO_WEEKLY
    const val SKU_MONTH = PRO_MONTHLY
    const val SKU_YEAR = PRO_YEARLY
    /** Play's page for managing a subscription (%s: its product id; none lists them all). */
    const val linkFormat =
        "https://play.google.com/store/account/subscriptions?sku=%s&package=com.drabelix.card.maker.free.greetings"
    /** The app's own image (MainActivity.ImageDownloadTask keeps it in the private images folder) shared with the app. */
    const val shareImageName = PRO_IMAGE_FILE_NAME
    // Editor (WorkSpaceActivity): the save screen sends this when the user leaves it for good (not
    // back to editing); the editor closes on it.

    // --- the promo that the app-info answer carries (AppInfoCallback) ---
    /** The app-info answer, which getSavedPromoBean reads back. */
    const val KEY_APP_INFO_RESPONSE = SAVED_PROMO_JSON
    const val KEY_PROMO_LINK = "promo_link"
    const val KEY_PROMO_UPDATED_AT = "promo_updated_at"

    /** The promo's link, as last stored. */
    @JvmField
    var promoLink = ""
}
