/*
 * Keeps string values in a private SharedPreferences file whose name comes from the app's package
 * name. Every get and set reopens that file by name and stores it in preferences, so the field is
 * null until one of them is first called.
 */
package unnamed

import android.content.Context
import android.content.SharedPreferences
import java.util.Locale

class ResponseStorage(val parentActivity: Context) {
    var preferences: SharedPreferences? = null

    val prefsName: String

    init {
        // Getting name from package then prepare it to preferences file name
        val packageName = parentActivity.packageName
        val regex = "\\.".toRegex()
        val name = packageName.replace(regex, "_").lowercase(Locale.getDefault())
        // For example, a package "a.b.c" gives the file name "response_a_b_c".
        prefsName = "response_$name"
    }

    fun getValue(key: String): String? {
        preferences = parentActivity.getSharedPreferences(
            prefsName, Context.MODE_PRIVATE
        )
        // A missing key yields the default passed here instead of null.
        return preferences!!.getString(key, "")
    }

    fun setValue(key: String, value: String) {
        preferences = parentActivity.getSharedPreferences(
            prefsName, Context.MODE_PRIVATE
        )
        val editor = preferences!!.edit()
        editor.putString(key, value)
        // apply makes the value visible to later reads at once and writes it to disk
        // asynchronously.
        editor.apply()
    }
}
