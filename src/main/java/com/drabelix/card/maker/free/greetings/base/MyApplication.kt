/*
 * Sets up the application process and serves shared state to the screens. Before other code runs,
 * attachBaseContext picks a stored or device-derived language and wraps the base context in that
 * locale. onCreate publishes the singleton and starts StartupTask, which prepares preferences,
 * analytics and the ReActiveAndroid database, rebuilds or registers the font library on disk and
 * in FontTable/FontTypeTable rows, then starts push messaging and the ad SDKs. settingContent
 * drives the update and sale checks, storeUserData and storeUserData1 hold persisted values and
 * promo JSON, and fontTables caches fonts with their loaded typefaces. Most helpers catch
 * exceptions, print them and fall back to false or null.
 */
package com.drabelix.card.maker.free.greetings.base

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Typeface
import android.os.Build
import android.os.Handler
import android.os.StrictMode
import android.preference.PreferenceManager
import android.widget.Toast
import com.facebook.ads.AudienceNetworkAds
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.RequestConfiguration
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.drabelix.card.maker.free.greetings.R
import com.drabelix.card.maker.free.greetings.db.FontTable
import com.drabelix.card.maker.free.greetings.db.FontTypeTable
import com.drabelix.card.maker.free.greetings.db.TemplateSubCategoryTable
import com.drabelix.card.maker.free.greetings.db.TemplateTable
import com.drabelix.card.maker.free.greetings.model.DataBean
import com.drabelix.card.maker.free.greetings.model.JsonItem
import com.drabelix.card.maker.free.greetings.model.LanguageItem
import com.drabelix.card.maker.free.greetings.model.PromoItem
import com.drabelix.card.maker.free.greetings.model.Sale
import com.drabelix.card.maker.free.greetings.model.SaleCountries
import com.drabelix.card.maker.free.greetings.model.SettingContent
import com.onesignal.OneSignal
import com.reactiveandroid.ReActiveAndroid
import com.reactiveandroid.ReActiveConfig
import com.reactiveandroid.internal.database.DatabaseConfig
import com.reactiveandroid.query.Delete
import com.reactiveandroid.query.Select
import java.io.File
import java.io.FileWriter
import java.io.UnsupportedEncodingException
import java.security.NoSuchAlgorithmException
import java.text.SimpleDateFormat
import java.util.Locale
import org.json.JSONObject
import unnamed.AdLoadRunnable
import unnamed.AdManager
import unnamed.AppConstants
import unnamed.Constants
import unnamed.BaseApplication
import unnamed.DeviceIdentifier
import unnamed.FontRepository
import unnamed.InstallTokenRunnable
import unnamed.InterstitialAndRewardedAdManager
import unnamed.LocaleHelper
import unnamed.NetworkStateMonitor
import unnamed.NotificationHandler
import unnamed.NotificationDisplayHandler
import unnamed.PreferenceHelper
import unnamed.ResponseStorage
import unnamed.TemplateFiles
import unnamed.ThirdPartyInitCallback
import unnamed.DatabaseConfig2

/**
 * Android runs attachBaseContext before onCreate, so storeUserData is first created there and then
 * created again in StartupTask.onPreExecute with the application context.
 */
class MyApplication : BaseApplication() {

    var bitmap: Bitmap? = null

    lateinit var storeUserData: PreferenceHelper
    /**
     * Holds the promo JSON that getPromoBean parses; storeUserData holds every other key read in
     * this class.
     */
    lateinit var storeUserData1: ResponseStorage


    var analytics: FirebaseAnalytics? = null

    lateinit var facebookAdUtils: AdManager
    lateinit var admobUtils: InterstitialAndRewardedAdManager
    /**
     * Stays null until assigned from outside this class; every update, sale and share getter
     * returns false or null while it is null.
     */
    var settingContent: SettingContent? = null
    var context: Context? = null

    /**
     * Resolves the UI language before resources load. A stored LANGUAGE_CODE wins. Otherwise the
     * device language is stored if some LanguageItem has that code, else the first item's code and
     * name. The chosen locale is then applied to the configuration.
     */
    override fun attachBaseContext(base: Context?) {
        if (base != null) {
            var code: String? = ""
            // Precondition: the list must not be empty when no code is stored, because the
            // fallback branch reads languages[0].
            val languages:MutableList<LanguageItem>  = LanguageItem().getLanguages(base)

                storeUserData = PreferenceHelper(base)
                // A null from readString throws here, outside any try, so this path expects the
                // helper to return a string for a missing key.
                val currentlanguage = storeUserData.readString(AppConstants.LANGUAGE_CODE)!!

                if (currentlanguage.isEmpty()) {
                    val contain_language: Boolean
                    val lng_code: String = Locale.getDefault().language.lowercase(Locale.getDefault()).trim()

                    // Comparison ignores case and the device value is lowercased and trimmed, so a
                    // device language "xx" matches an item whose code is "XX".
                    contain_language = languages.any { it.languageCode.equals(lng_code, ignoreCase = true) }



                    if (contain_language) {

                        val lng_code: String = Locale.getDefault().language.lowercase(Locale.getDefault()).trim()
                        storeUserData.writeString(AppConstants.LANGUAGE_CODE, lng_code)


                        // Looks up the display name that belongs to the code just stored; when
                        // several items share the code, the last match's name is the one kept.
                        for (i in languages.indices) {
                            if (storeUserData.readString(AppConstants.LANGUAGE_CODE)!!
                                    .equals(languages[i].languageCode, ignoreCase = true)
                            ) {
                                storeUserData.writeString(AppConstants.LANGUAGE_NAME, languages[i].languageName)

                            }

                        }
                    } else {
                        // Fallback when the device language is not offered: with no match, the
                        // first list item becomes both the stored code and name.
                        storeUserData.writeString(AppConstants.LANGUAGE_CODE, languages[0].languageCode)
                        storeUserData.writeString(AppConstants.LANGUAGE_NAME, languages[0].languageName)
                    }
                }

                // Reads back whatever is stored, so a language chosen in an earlier session is
                // applied unchanged.
                code = storeUserData.readString(AppConstants.LANGUAGE_CODE)


            val preferences: SharedPreferences =
                PreferenceManager.getDefaultSharedPreferences(base)
            val editor: SharedPreferences.Editor = preferences.edit()
            // Mirrors the chosen code into the default shared preferences before
            // LocaleHelper.onAttach runs below.
            editor.putString("Locale.Helper.Selected.Language.InvitationMaker", code)
            editor.apply()



            // Two paths: from Android N on, a new configuration context is created and handed to
            // the superclass; on older versions the base resources are updated in place and base
            // itself is used.
            val context2: Context = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                try {
                    val config: Configuration
                    // A null code throws here through the !!; the catch then attaches the
                    // unmodified base and returns early, so no locale is applied on that path.
                    val locale = Locale(code!!)
                    Locale.setDefault(locale)
                    config = base.resources.configuration
                    config.setLocale(locale)
                    config.setLayoutDirection(locale)
                    base.createConfigurationContext(config)
                } catch (ex: Exception) {
                    ex.printStackTrace()
                    // super.attachBaseContext may be called only once, which is why this branch
                    // returns instead of falling through to the call after the if.
                    super.attachBaseContext(base)
                    LocaleHelper.onAttach(base)
                    return
                }

            } else {

                try {
                    val locale = Locale(code!!)
                    Locale.setDefault(locale)
                    val resources = base.resources
                    val config: Configuration = resources.configuration
                    config.setLocale(locale)
                    config.setLayoutDirection(locale)
                    resources.updateConfiguration(config, resources.displayMetrics)
                } catch (ex: Exception) {

                    // On older versions a failure just leaves the base resources unchanged; base
                    // is still attached afterwards.
                    ex.printStackTrace()
                }

                base
            }
            super.attachBaseContext(context2)
            // LocaleHelper gets the original base, not the wrapped context2.
            LocaleHelper.onAttach(base)
        } else {
            super.attachBaseContext(base)
        }
    }

    val isStoredFlagSet: Boolean
        get() {
            // Needs storeUserData, so it works only after attachBaseContext has run.
            return storeUserData.readBoolean(AppConstants.STORED_FLAG)
        }


    /**
     * False when there are no settings or no updates block; any other case depends only on the
     * version comparison, and a bad version string is caught and also yields false.
     */
    fun hasUpdate(): Boolean {

        try {
            if (settingContent == null) return false
            if (settingContent!!.data.updates == null) return false
            return checkAppVersion(false)

        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false

    }

    /**
     * Forced only when updates.force is 1 and the server version is newer; hasOptionalUpdate needs
     * force 0, so any other force value makes both return false.
     */
    fun hasForcedUpdate(): Boolean {

        try {
            val x = settingContent
            return if (x == null) false else x.data.updates != null && x.data.updates!!.force == 1 && checkAppVersion(
                false
            )

        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false

    }
    fun getUpdateLink(): String? {

        try {
            val x = settingContent
            // Returns the server link as is, with no version check; callers decide whether an
            // update exists first.
            return if (x == null) null else if (x.data.updates != null) x.data.updates!!.link else null

        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null

    }
    fun hasOptionalUpdate(): Boolean {

        try {
            val x = settingContent
            return if (x == null) false else x.data.updates != null && x.data.updates!!.force == 0 && checkAppVersion(
                false
            )

        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false

    }
    /**
     * Compares the server version with this build's number. Example: app_ver "31" gives 31 > 30,
     * so true; "30" gives false. With store true, a newer version also resets UPDATE_COUNT to 0.
     */
    fun checkAppVersion(store: Boolean): Boolean {

        // Throws when settingContent, updates or app_ver is null; the has*Update callers catch
        // that, but setUpdateAvailable does not.
        val latest_ver: String = settingContent!!.data.updates!!.app_ver!!
        // A non-numeric version string throws NumberFormatException here.
        val app_ver_int: Int = latest_ver.toInt()
        // version code of this build
        val current_ver_int: Int = 30
        if (app_ver_int > current_ver_int) {

            if (store) {
                storeUserData.writeInt(AppConstants.UPDATE_COUNT, 0)
            }
            return true
        }
        return false
    }
    /**
     * True only when the stored COUNTRY_CODE, trimmed, equals one listed code ignoring case; a
     * null or empty list gives false. Example: stored " in " matches code "IN".
     */
    fun isCountryExcluded(countries: ArrayList<SaleCountries>?): Boolean {

        if (countries == null) return false
        if (countries.size > 0) {
            run {
                for (i in countries.indices) {
                    // The stored code must not be null, or the !! throws.
                    if (storeUserData.readString(AppConstants.COUNTRY_CODE)!!.trim().equals(countries[i].code, ignoreCase = true)) {
                        return true
                    }
                }
            }
        } else {
            return false
        }
        return false

    }

    /**
     * Looks only at the first sale. If the stored country is listed there it returns false and
     * writes nothing; if not listed, it clears SALE_FLAG and returns true. With no settings or no
     * sales it returns false.
     */
    fun disableSaleIfExcluded(): Boolean {
        val x = settingContent
        if (x == null) return false else if (x.data.sale == null) return false else if (settingContent!!.data.sale!!.size == 0) return false
        if (isCountryExcluded(settingContent!!.data.sale!![0].countries)) {
            return false
        } else {
            storeUserData.writeBoolean(AppConstants.SALE_FLAG, false)
            return true
        }

    }
    /**
     * Returns the first sale unless settings or the sale list are missing or empty, or the stored
     * country is listed in that sale's countries; later entries in the list are never considered.
     */
    fun getSale2(): Sale? {

        val x = settingContent
        if (x == null) {
            return null
        } else if (x.data.sale == null) {
            return null
        } else
            if (settingContent!!.data.sale!!.size == 0) return null
        if (isCountryExcluded(settingContent!!.data.sale!![0].countries)) {
            return null
        } else {
            return settingContent!!.data.sale!![0]
        }

    }
    /**
     * Whether the current sale (getSale2) runs at the stored server time: between its start and
     * end dates, not before startTime and, when endTime is set, before it. SALE_FLAG keeps the
     * answer for the screens that offer the sale.
     */
    fun isOnSale(startTime: Long, endTime: Long): Boolean {
        // Units follow from the comparisons: the stored server time is in seconds, compared
        // directly with startTime/endTime and multiplied by 1000 against the parsed dates in
        // milliseconds.
        val onSale = try {
            val sale = getSale2()
            val now = storeUserData.readLong(Constants.KEY_SERVER_TIME)
            val format = SimpleDateFormat("yyyy-MM-dd", Locale.US)
            // take(10) keeps only the yyyy-MM-dd prefix, so longer timestamps still parse; adding
            // 86,400,000 ms to end_date makes its whole last day count. A parse failure or null
            // sale ends in false.
            sale != null && sale.status == 1 && now >= startTime && (endTime == 0L || now < endTime) &&
                now * 1000 >= format.parse(sale.start_date.take(10))!!.time &&
                now * 1000 < format.parse(sale.end_date.take(10))!!.time + 24 * 60 * 60 * 1000
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
        // The flag is written on every call, so a false result also clears a previously set flag.
        storeUserData.writeBoolean(AppConstants.SALE_FLAG, onSale)
        return onSale
    }

    /**
     * Called when the server's settings carry an updates block: a newer version resets the
     * update counter, as checkAppVersion does when asked to store.
     */
    fun setUpdateAvailable(available: Boolean) {
        // With available false nothing is written or checked.
        if (available) checkAppVersion(true)
    }

    /**
     * Shows, once, the subscription message that BillingActivity stored for later display.
     */
    fun showShortToasty(activity: Activity) {
        val message = storeUserData.readString("PRO_SUCCESS_MESSAGE")
        if (!message.isNullOrEmpty()) {
            // Cleared before showing, so the message appears only once even if the toast fails to
            // appear.
            storeUserData.writeString("PRO_SUCCESS_MESSAGE", "")
            Toast.makeText(activity, message, Toast.LENGTH_SHORT).show()
        }
    }

    fun showExitToasty(activity: Activity) {
        Toast.makeText(activity, activity.getString(R.string.press_back_again), Toast.LENGTH_SHORT).show()
    }

    /**
     * Cache filled lazily by getFontTables; it is rebuilt only when empty, so callers clear it
     * first to force a reload, as installTemplateFonts does.
     */
    private var fontTables: ArrayList<FontTable?> = ArrayList<FontTable?>()

    /**
     * Loads every FontTable row, attaches its FontTypeTable rows by fontId, and creates a Typeface
     * for each type from its file path. An empty database leaves the list empty, so every call
     * queries again.
     */
    fun getFontTables(): ArrayList<FontTable?> {

        if (fontTables.size == 0) {
            fontTables = ArrayList<FontTable?>()
            try {
                // A failing query leaves the fresh empty list in place and the loop below does
                // nothing.
                fontTables = Select.from<FontTable?>(FontTable::class.java).fetch() as ArrayList<FontTable?>
            } catch (e: Exception) {
                e.printStackTrace()
            }

            //get all fonts when font table created
            for (i in fontTables.indices) {
                val id = fontTables[i]!!.id
                var fontTypeTables = ArrayList<FontTypeTable?>()
                try {
                    fontTypeTables = Select.from<FontTypeTable?>(FontTypeTable::class.java)
                        .where("fontId='$id'")
                        .fetch() as ArrayList<FontTypeTable?>
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                // The list holds FontTypeTable? but is cast to a non-null list; rows are used as
                // returned by the query.
                fontTables[i]!!.fontTypesList = fontTypeTables as ArrayList<FontTypeTable>

                //set typeface to each font
                for (j in fontTables[i]!!.fontTypesList.indices) {
                    val fontTypeTable = fontTables[i]!!.fontTypesList[j]
                    // The .nomedia file in the fonts folder is registered like any other file by
                    // registerFontFiles, so paths containing it (any case) are skipped for
                    // typeface creation.
                    if (!fontTypeTable.fontPath.contains(".nomedia", true)) {
                        // Typeface.createFromFile is not wrapped in a try here, so a failure on
                        // one file leaves this method.
                        fontTypeTable.mTypeface =
                            Typeface.createFromFile(File(fontTypeTable.fontPath))
                    }
                }
            }
        }
        return fontTables


    }
    /**
     * Scans the private fonts folder and records each file as a family (FontTable) and style
     * (FontTypeTable), splitting the file name with splitFontName. Families and styles already
     * present are left alone, so repeated runs add no duplicates.
     */
    fun registerFontFiles() {

        try {
            //1- create dir
            val wrapper = ContextWrapper(applicationContext)
            // getDir places the folder under the app's private data directory with its own name
            // prefix; fonts lives inside it.
            val file = wrapper.getDir(applicationContext.filesDir.name, Context.MODE_PRIVATE)
            val fontsDir = File(file.absolutePath, "fonts")
            fontsDir.setReadable(true)
            fontsDir.setWritable(true, false)
            // The .nomedia marker is only written when the folder is first created.
            if (!fontsDir.exists()) {
                fontsDir.mkdirs()
                fontsDir.mkdir()
                //create .nomedia file
                val no_media_Dir = File(fontsDir, ".nomedia")
                val fWriter = FileWriter(no_media_Dir)
                fWriter.flush()
                fWriter.close()
            }
            // 2- get all fonts from directory
            val fontFiles = fontsDir.listFiles()
            // listFiles returns null when the path is not a readable directory; that throws here
            // and is caught by the outer catch.
            for (i in fontFiles.indices) {
                val fontName = fontFiles[i].nameWithoutExtension
                // Example: a file "Alpha Beta Bold.ttf" gives tokens ["Alpha Beta", "Bold"].
                val tokens = MyApplication.instance.splitFontName(fontName)
                var fontTable1: FontTable? = null

                //chech if this font name already exist
                var libId = -1L
                if (FontRepository.fontExists(tokens[0])) {
                    fontTable1 = FontRepository.getFont(tokens[0])
                    if (fontTable1 != null) {
                        libId = fontTable1.id
                    }
                } else {
                    //save this font name
                    fontTable1 = FontTable()
                    // save assigns the row id, which becomes libId for the style row below.
                    fontTable1.fontName = tokens[0]
                    fontTable1.save()
                    libId = fontTable1.id
                }

                // libId stays -1 only when fontExists reported a family but getFont returned null;
                // then no style is saved.
                if (libId != -1L) {
                    val _fontType = FontRepository.fontTypeExists(tokens[1], libId)
                    //save this font typr with lib id
                    if (!_fontType) {
                        val fontType = FontTypeTable()
                        fontType.fontId = libId
                        fontType.typeName = tokens[1]
                        fontType.fontPath = fontFiles[i].absolutePath
                        fontType.save()
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Installs the fonts a template uses. For each entry of the template's data array whose type
     * contains "tx", it ensures the family row exists and, for a new style, copies the font file
     * from the template folder into the fonts folder and saves its row. At the end the cache is
     * cleared and reloaded.
     */
    fun installTemplateFonts(activity: Activity, templateJson: String, templateName: String) {
        try {
            val obj = JSONObject(templateJson)
            // An empty JSON object skips everything, including the cache refresh.
            if (obj.length() > 0) {
                val data_array = obj.getJSONArray("data")
                for (i in 0 until data_array.length()) {
                    val json_obj = data_array.getJSONObject(i)
                    val type = json_obj.getString("type")
                    if (type.contains("tx")) {
                        val fontName = json_obj.getString("font")
                        // The font field is split the same way as file names, e.g. "Alpha Bold"
                        // gives family "Alpha" and style "Bold".
                        val tokens = MyApplication.instance.splitFontName(fontName)
                        var fontTable: FontTable? = null

                        var libId = -1L

                        // 1-if this font name not installed then save its name
                        if (FontRepository.fontExists(tokens[0])) {
                            fontTable = FontRepository.getFont(tokens[0])
                            if (fontTable != null) {
                                libId = fontTable.id
                            }
                        } else {
                            fontTable = FontTable()
                            fontTable.fontName = tokens[0]
                            fontTable.save()
                            libId = fontTable.id
                        }

                        // 2- check if font type not installed then save its name and path
                        if (libId != -1L) {
                            // The file is copied only for a new style, so a style already
                            // registered keeps its old path.
                            if (!FontRepository.fontTypeExists(tokens[1], libId)) {
                                // copy fonts file to font installation dir
                                val fontName_with_extension =
                                    File(TemplateFiles.findTemplateFontFile(activity, templateName, fontName)).name
                                // copyTo without overwrite throws if the target file already
                                // exists; since the whole loop shares one try, that stops the
                                // remaining entries and skips the cache refresh.
                                File(TemplateFiles.getImageDir(activity), "$templateName/$fontName_with_extension").copyTo(
                                    File(TemplateFiles.getFontDir2(activity).absolutePath, fontName_with_extension)
                                )

                                val fontfile = File(TemplateFiles.getFontDir2(activity).absolutePath, fontName_with_extension)
                                // save this font type
                                val fontType = FontTypeTable()
                                fontType.fontId = libId
                                fontType.typeName = tokens[1]
                                fontType.fontPath = fontfile.absolutePath
                                fontType.save()
                            }

                        }
                    }
                }
                // Clearing makes getFontTables reload from the database, picking up the rows saved
                // above.
                MyApplication.instance.fontTables.clear()
                MyApplication.instance.getFontTables()
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }
    /**
     * Splits on single spaces: three tokens give a two-word family plus style, two give family
     * plus style, any other count gives the first token and an empty style. Example: "A B C D"
     * gives ["A", ""].
     */
    fun splitFontName(fontName: String): Array<String> {
        var fontType: String? = ""
        var fontFam = ""
        try {
            val tokens = fontName.split(" ".toRegex())
            // 1- font - font name will be tokens0
            if (tokens.size == 3) {
                fontFam = tokens[0] + " " + tokens[1]
                fontType = tokens[2]
            } else if (tokens.size == 2) {
                fontFam = tokens[0]
                fontType = tokens[1]
            } else {
                fontFam = tokens[0]
                fontType = ""
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }

        // The result always has two elements, so callers can read tokens[0] and tokens[1] without
        // a size check.
        return arrayOf(fontFam, fontType!!)
    }

    /**
     * Picks the promo to show from the stored PROMO_JSON: the first entry with a non-empty link,
     * otherwise the first entry whose package is not installed. Returns null when nothing
     * qualifies or parsing fails.
     */
    fun getPromoBean(): DataBean? {
        try {

            val gson: Gson = GsonBuilder().enableComplexMapKeySerialization().serializeNulls()
                .generateNonExecutableJson().disableHtmlEscaping().setLenient().setPrettyPrinting().create()
            val item: PromoItem? =
                gson.fromJson(storeUserData1.getValue(AppConstants.PROMO_JSON), PromoItem::class.java)
            if (item == null) return null else if (item.data == null) return null else if (item.data!!.size > 0) {
                if (item.data!!.size > 0) {
                    var i = 0
                    while (i < item.data!!.size) {

                        if (item.data!![i].link != null && !item.data!![i].link!!
                                .isEmpty()
                        ) {
                            return item.data!![i]
                        } else {
                            // the app counts as installed only if its launch activity resolves
                            val packageManager = applicationContext.packageManager
                            // An entry without a link and with a null package throws through the
                            // !!, which ends the search in the catch and returns null.
                            val launchIntent = packageManager.getLaunchIntentForPackage(item.data!![i].pacakge!!)
                            val isInstalled = if (launchIntent == null) {
                                false
                            } else {
                                packageManager.queryIntentActivities(
                                    launchIntent, PackageManager.MATCH_DEFAULT_ONLY
                                ).isNotEmpty()
                            }
                            // Installed packages are skipped, so the loop moves on to the next
                            // entry.
                            if (!isInstalled) return item.data!![i]
                        }
                        i++
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null

    }
    /**
     * Reads SAVED_PROMO_JSON from storeUserData, not storeUserData1, and returns its first data
     * item only when status is true and the list is not empty.
     */
    fun getSavedPromoBean(): DataBean? {

        try {
            val updatedJson = storeUserData.readString(AppConstants.SAVED_PROMO_JSON)
            if (updatedJson != null && !updatedJson.isEmpty()) {
                val gson: Gson = GsonBuilder().enableComplexMapKeySerialization().serializeNulls()
                    .generateNonExecutableJson().disableHtmlEscaping().setLenient().setPrettyPrinting().create()
                val item: JsonItem =
                    gson.fromJson<JsonItem>(updatedJson, JsonItem::class.java)

                if (item != null && item.status && item.data != null && !item.data!!.isEmpty()) {
                    return item.data!![0]
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null

    }
    /**
     * Returns the live list, not a copy, so changes by one caller are seen by every later caller.
     */
    fun getPromoBeans(): ArrayList<DataBean> {
        return promoBeans
    }
    private var promoBeans = ArrayList<DataBean>()
    fun getExtraPromoBeans(): ArrayList<DataBean> {
        return extraPromoBeans
    }
    private var extraPromoBeans = ArrayList<DataBean>()

    /**
     * Null when no settings are loaded; otherwise the appshare item from the settings, which may
     * itself be null.
     */
    val appShare: DataBean?
        get() {
            try {
                if (settingContent != null) return settingContent!!.data.appshare

            } catch (e: Exception) {
                e.printStackTrace()
            }
            return null

        }


    /**
     * Order matters: instance is set before StartupTask runs because the task reads it, and the ad
     * managers are created here because onPostExecute uses these lateinit fields.
     */
    override fun onCreate() {
        super.onCreate()

        val builder: StrictMode.VmPolicy.Builder = StrictMode.VmPolicy.Builder()
        StrictMode.setVmPolicy(builder.build())
        builder.detectFileUriExposure()
        instance = this


        // The monitor is set up here and torn down in onLowMemory.
        NetworkStateMonitor.init(this)

        facebookAdUtils = AdManager(applicationContext)
        admobUtils = InterstitialAndRewardedAdManager(applicationContext)

        StartupTask().execute()
    }


    /**
     * Inner class so its hooks can reach the application's fields. The database set up in
     * onPreExecute must exist before doInBackground deletes or queries font rows, and
     * onPostExecute uses storeUserData created in onPreExecute.
     */
    inner class StartupTask : CoroutineAsyncTask<Void?, String?, Void?>() {

        override fun onPreExecute() {
            storeUserData = PreferenceHelper(applicationContext)
            storeUserData1 = ResponseStorage(applicationContext)

            // A failure to build the device id is rethrown as IllegalStateException and is not
            // caught, so startup stops instead of running without DEVICE_ID.
            val deviceId: String = try {
                DeviceIdentifier.generate(applicationContext)
            } catch (e: UnsupportedEncodingException) {
                throw IllegalStateException("Could not determine device identifier", e)
            } catch (e: NoSuchAlgorithmException) {
                throw IllegalStateException("Could not determine device identifier", e)
            }
            storeUserData.writeString(AppConstants.DEVICE_ID, deviceId)
            try {
                analytics = FirebaseAnalytics.getInstance(applicationContext)
                if (analytics != null) {
                    analytics!!.setAnalyticsCollectionEnabled(true)
                }
            } catch (e: Exception) {
                try {
                    e.printStackTrace()
                } catch (ex: Exception) {

                    ex.printStackTrace()
                }
            }
            /////////////////////////////////////////////////// Database
            try {
                // Registers the four model classes used in this class and turns off migration
                // checks; a failed init is only printed, leaving later database calls to fail
                // inside their own try blocks.
                val dbConfig = DatabaseConfig.Builder(
                    DatabaseConfig2::class.java
                )
                    .addModelClasses(
                        FontTable::class.java,
                        FontTypeTable::class.java,
                        TemplateTable::class.java,
                        TemplateSubCategoryTable::class.java
                    )
                    .disableMigrationsChecking()
                    .build()
                ReActiveAndroid.init(
                    ReActiveConfig.Builder(this@MyApplication)
                        .addDatabaseConfigs(dbConfig)
                        .build()
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }

        /**
         * Resets the font library when FONT_RESET_COUNT is below 2, then either installs fonts
         * into the fonts folder or registers the files already there. The finally block runs even
         * when the reset throws.
         */
        override fun doInBackground(vararg params: Void?): Void? {
            try {
                try {
                    // Writing 0 keeps the count below 2, so the wipe repeats on every start while
                    // the stored value stays below 2.
                    if (storeUserData.readInt(AppConstants.FONT_RESET_COUNT) < 2) {
                        storeUserData.writeInt(AppConstants.FONT_RESET_COUNT, 0)
                        // Files and rows are removed together so the database never points at
                        // deleted font files.
                        TemplateFiles.deleteRecursively(TemplateFiles.getFontDir2(instance.applicationContext))
                        try {
                            Delete.from(FontTable::class.java).execute()
                            Delete.from(FontTypeTable::class.java).execute()
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                } catch (ex: Exception) {
                    ex.printStackTrace()
                } finally {
                    // install fonts when the font dir has at most one file, otherwise register the existing ones
                    if (TemplateFiles.getFontDir2(instance.applicationContext).listFiles() != null) {
                        // listFiles is called again for each check, so each test reads the
                        // folder's current contents.
                        if (TemplateFiles.getFontDir2(instance.applicationContext).listFiles()!!.isNotEmpty()) {
                            if (TemplateFiles.getFontDir2(instance.applicationContext).listFiles()!!.size == 1) {
                                TemplateFiles.installFonts(
                                    instance.applicationContext,
                                    TemplateFiles.getFontDir2(instance.applicationContext).absolutePath
                                )
                            } else {
                                // Registration must finish before getFontTables so the cache is
                                // filled from the new rows.
                                MyApplication.instance.registerFontFiles()
                                MyApplication.instance.getFontTables()
                            }
                        } else {
                            TemplateFiles.installFonts(
                                instance.applicationContext,
                                TemplateFiles.getFontDir2(instance.applicationContext).absolutePath
                            )
                        }
                    } else {
                        TemplateFiles.installFonts(
                            instance.applicationContext,
                            TemplateFiles.getFontDir2(instance.applicationContext).absolutePath
                        )
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

            return null
        }

        /**
         * Starts the third-party SDKs after the font work; each block has its own try so one SDK
         * failing does not stop the others.
         */
        override fun onPostExecute(o: Void?) {


            // One Signal
            try {

                OneSignal.setLogLevel(OneSignal.LOG_LEVEL.VERBOSE, OneSignal.LOG_LEVEL.NONE)

                // OneSignal Initialization
                OneSignal.initWithContext(this@MyApplication)
                OneSignal.setAppId(this@MyApplication.getString(R.string.onesignal_app_id))

                // Consent is switched off first, so provideUserConsent runs only if the SDK still
                // reports that consent is required.
                OneSignal.setRequiresUserPrivacyConsent(false)
                OneSignal.setNotificationWillShowInForegroundHandler(NotificationDisplayHandler())
                if (OneSignal.requiresUserPrivacyConsent()) {
                    OneSignal.provideUserConsent(true)
                }

                OneSignal.setNotificationOpenedHandler(NotificationHandler())
                OneSignal.unsubscribeWhenNotificationsAreDisabled(true)

                // The push token and user id are stored only when the SDK already has them at this
                // point.
                if (OneSignal.getDeviceState() != null) {
                    if (OneSignal.getDeviceState()!!.pushToken != null) storeUserData.writeString(
                        AppConstants.PUSH_TOKEN, OneSignal.getDeviceState()!!.pushToken
                    )
                    if (OneSignal.getDeviceState()!!.userId != null) {
                        storeUserData.writeString(
                            AppConstants.USER_ID, OneSignal.getDeviceState()!!.userId
                        )
                    }
                }


            } catch (e: Exception) {
                e.printStackTrace()
            }

            try {

                AudienceNetworkAds.initialize(this@MyApplication)
                try {
                    // The full-screen ad loads right away; the native ad load is posted to run
                    // 10,000 ms later via AdLoadRunnable.
                    facebookAdUtils.loadInterstitial(
                        this@MyApplication.getString(R.string.fb_full_screen_ad)
                    )
                    // Handler() binds to the Looper of the thread running onPostExecute, so both
                    // delayed runnables run on that thread.
                    Handler().postDelayed(AdLoadRunnable(facebookAdUtils, getString(R.string.fb_native_save_ad), getString(R.string.admob_native_id)), 10000)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }


            //Add test device Id
            try {
                // The listed id is passed as the only test device in the request configuration set
                // before MobileAds.initialize.
                val testDeviceIds: List<String> = listOf("132D1C41BDFEA43E99D738B07D0A3E36")
                val deviceIds: ArrayList<String> = ArrayList<String>()
                deviceIds.clear()
                deviceIds.addAll(testDeviceIds)
                val configuration = RequestConfiguration.Builder().setTagForChildDirectedTreatment(-1)
                    .setTagForUnderAgeOfConsent(-1).setMaxAdContentRating(null).setTestDeviceIds(deviceIds).build()
                MobileAds.setRequestConfiguration(configuration)
                MobileAds.initialize(
                    this@MyApplication,
                    ThirdPartyInitCallback(this@MyApplication))
            } catch (e: Exception) {
                e.printStackTrace()
            }


            // InstallTokenRunnable runs 6,000 ms after this point, after the SDK setup above has
            // been started.
            Handler().postDelayed(InstallTokenRunnable(this@MyApplication), 6000)

        }


    }

    /**
     * Drops every network listener and stops monitoring to free memory; getInstance must not
     * return null here or the !! throws.
     */
    override fun onLowMemory() {
        super.onLowMemory()

        val curInstance = NetworkStateMonitor.getInstance()
        if (curInstance!!.listeners != null) {
            // Removing through the iterator avoids a ConcurrentModificationException while the
            // list is walked.
            val it = curInstance.listeners!!.iterator()
            while (it.hasNext()) {
                val currentListener = it.next()
                currentListener?.clear()
                it.remove()
            }
            curInstance.stopMonitoring()
        }
    }

    /**
     * Only requests finalization and collection; the runtime may ignore both.
     */
    fun forceGarbageCollection() {
        try {
            val runtime = Runtime.getRuntime()
            runtime.runFinalization()
            runtime.gc()
            System.gc()
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }
    companion object {
        @JvmStatic
        fun getInstance(): MyApplication {
            return instance
        }

        /**
         * Set in onCreate; reading it before then throws UninitializedPropertyAccessException.
         */
        internal lateinit var instance: MyApplication
    }

    init {
        // Runs at construction, after the property initializers above; a missing library throws
        // UnsatisfiedLinkError and stops the app.
        System.loadLibrary("native-lib")
    }
}
