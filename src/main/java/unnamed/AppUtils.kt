/*
 * Helpers that screens call directly. They include a tap throttle that keeps its timestamp in
 * AppConstants and so is shared by every caller, a Gson factory, package and connectivity checks,
 * and launchers that open a profile page or the store listing. Each launcher falls back to a
 * second intent when the first has no handler. There is also a styled Snackbar builder. The
 * launchers add FLAG_ACTIVITY_NEW_TASK, so they can be called with a non-Activity Context.
 */
package unnamed

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Bundle
import android.os.SystemClock
import android.view.View
import android.widget.TextView
import com.google.android.material.snackbar.Snackbar
import com.google.gson.FieldNamingPolicy
import com.google.gson.LongSerializationPolicy
import com.drabelix.card.maker.free.greetings.R
import com.drabelix.card.maker.free.greetings.base.MyApplication
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import androidx.core.view.ViewCompat

object AppUtils {

    // ignores repeated actions within 600 ms
    fun isActionAllowed(): Boolean {
        // The window counts from the last allowed call, because refused calls leave lastClickTime
        // untouched. With calls at 1000, 1400 and 1600 ms, the second is refused and the third is
        // allowed.
        var isActionAllowed = false
        if (SystemClock.elapsedRealtime() - AppConstants.lastClickTime >= 600L) {
            AppConstants.lastClickTime = SystemClock.elapsedRealtime()
            isActionAllowed = true
        }
        return isActionAllowed
    }

    // same configuration a GsonBuilder with complex map keys and pretty printing creates
    fun buildGson(): Gson {
        // Each call builds a fresh Gson. generateNonExecutableJson makes toJson output start with
        // a non-executable prefix, and serializeNulls writes null fields instead of dropping them.
        return GsonBuilder()
            .setFieldNamingPolicy(FieldNamingPolicy.IDENTITY)
            .serializeNulls()
            .enableComplexMapKeySerialization()
            .generateNonExecutableJson()
            .disableHtmlEscaping()
            .setPrettyPrinting()
            .setLenient()
            .setLongSerializationPolicy(LongSerializationPolicy.DEFAULT)
            .create()
    }

    fun isAppInstalled(context: Context, packageName: String): Boolean {
        var appinstalled = false
        val packageManager = context.packageManager
        // A package without a launcher activity gives a null intent here, so it counts as not
        // installed.
        val launchIntent = packageManager.getLaunchIntentForPackage(packageName)
        appinstalled = if (launchIntent == null) false else {
            val list = packageManager.queryIntentActivities(launchIntent, PackageManager.MATCH_DEFAULT_ONLY)
            list.isNotEmpty()
        }
        return appinstalled
    }

    fun isNetworkConnected(context: Context): Boolean {
        try {
            val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            // Only an active network in the connected state gives true; any exception while
            // reading it is swallowed and reported as false.
            if (cm.activeNetworkInfo != null && cm.activeNetworkInfo!!
                    .isConnected
            ) {
                return true
            }
        } catch (e: Exception) {

        }
        return false

    }


    fun openInstagram(context: Context, instaId: String) {
        try {
            // The _u form is tried first, limited to the app package set below. If nothing in that
            // package handles it, the catch opens the plain profile URL with no package set, so
            // any handler such as a browser can take it.
            val uri = Uri.parse("http://instagram.com/_u/$instaId/")
            val likeIng = Intent(Intent.ACTION_VIEW, uri)
            likeIng.setPackage("com.instagram.android")
            likeIng.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            try {
                context.startActivity(likeIng)
            } catch (e: ActivityNotFoundException) {
                val uri1 = Uri.parse("http://instagram.com/$instaId/")
                val likeIng2 =
                    Intent(Intent.ACTION_VIEW, uri1).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                context.startActivity(likeIng2)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }


    fun rateApp(context: Context, measurement: String) {
        val APP_PNAME = "com.drabelix.card.maker.free.greetings"
        // A non-empty measurement is appended as a language query, so "de" gives "&hl=de"; an
        // empty string adds nothing.
        val langCode = if (measurement.length > 0) "&hl=${measurement}" else ""
        val uri = Uri.parse("market://details?id=" + context.packageName + langCode)
        val goToMarket = Intent(Intent.ACTION_VIEW, uri)

        // NEW_DOCUMENT with MULTIPLE_TASK opens the listing in its own task, and NO_HISTORY keeps
        // it off the stack once the user leaves.
        goToMarket.addFlags(
            Intent.FLAG_ACTIVITY_NO_HISTORY or
                    Intent.FLAG_ACTIVITY_NEW_DOCUMENT or
                    Intent.FLAG_ACTIVITY_MULTIPLE_TASK
        )
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        try {
            context.startActivity(goToMarket)
        } catch (e: ActivityNotFoundException) {
            // The fallback URL uses AppConstants.playStoreUrl and the fixed APP_PNAME, while the
            // market URI uses context.packageName. An exception here propagates, and the analytics
            // event below is then not logged.
            val uri1 = Uri.parse((AppConstants.playStoreUrl + APP_PNAME) + langCode)
            context.startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    uri1
                ).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            )
        }
        val key = context.packageName
        // The preference file name is the package name with dots turned into underscores and
        // lowercased, so a.B.c becomes a_b_c.
        val PREF_NAME = Regex("\\.").replace(key, "_").toLowerCase()
        val str_android_id = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)!!.getString(AppConstants.deviceTokenKey, "")!!
        try {
            val parameters = Bundle()
            parameters.putString("android_device_token", str_android_id)
            // The event is sent only after a store intent started, and nothing is sent when
            // analytics is null.
            MyApplication.getInstance().analytics?.logEvent("RateApp", parameters)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

fun showSnackbar(
        view: View,
        content: String,
        duration: Int,
        actionText: String = "",
        listener: View.OnClickListener? = null
    ): Snackbar {
        // The Snackbar is created outside the try, so it is returned even when styling or show()
        // throws and it never appears.
        val snackbar = Snackbar.make(view, content, duration)
        try {
            val view = snackbar.view
            view!!.setBackgroundResource(R.drawable.drawable_snackbar)
            // The action and its yellow color are set only for a non-empty actionText; the
            // listener may be null.
            if (actionText.length > 0) {
                snackbar.setActionTextColor(Color.YELLOW)
                snackbar.setAction(actionText, listener)
            }
            ViewCompat.setOnApplyWindowInsetsListener(view, SnackbarCallback.INSTANCE)
            val textView = view!!.findViewById<TextView>(R.id.snackbar_text)
            // These padding values are raw pixels, not dp.
            textView.setPadding(32, 16, 32, 16)
            snackbar.show()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return snackbar
    }

}
