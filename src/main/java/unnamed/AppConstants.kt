package unnamed

/**
 * Keys, actions and product ids of the app. Where the code stores or sends one thing under
 * several names (here and in Constants), the names share one value so that writer and reader meet.
 */
object AppConstants {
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

    // Editor (WorkSpaceActivity): the save screen sends this when the user leaves it for good (not
    // back to editing); the editor closes on it.
    const val ACTION_REFRESH_DRAFTS = "com.drabelix.card.maker.free.greetings.REFRESH_DRAFTS"
}
