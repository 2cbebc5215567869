/*
 * Reads and writes typed values in one private SharedPreferences file. The file is named from the
 * package, with dots turned into underscores and the result lower-cased, so com.example.App gives
 * com_example_app. Each call fetches the preferences again and stores them in prefs before using
 * them, so no setup call is needed. Writes go through apply, which saves to disk in the
 * background, yet a read in the same process right after a write already sees the new value.
 * Missing keys read as false, -1, 0 or an empty string.
 */
package unnamed

import android.content.Context
import android.content.SharedPreferences
import java.util.Locale

class PreferenceHelper(parentActivity: Context) {

    val context: Context = parentActivity

    val prefsName = parentActivity.packageName.replace(".", "_").lowercase(Locale.getDefault())

    var prefs: SharedPreferences? = null


    fun writeBoolean(key: String, value: Boolean) {
        prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE)
        val editor = prefs!!.edit()
        editor.putBoolean(key, value)
        editor.apply()
    }

    fun readBoolean(key: String): Boolean {
        prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE)
        return prefs!!.getBoolean(key, false)
    }

    fun writeInt(key: String, value: Int) {
        prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE)
        val editor = prefs!!.edit()
        editor.putInt(key, value)
        editor.apply()
    }

    fun readInt(key: String): Int {
        prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE)
        // Because -1 is the default for a missing key, a stored -1 cannot be told apart from an
        // absent key.
        return prefs!!.getInt(key, -1)
    }

    fun writeLong(key: String, value: Long) {
        prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE)
        val editor = prefs!!.edit()
        editor.putLong(key, value)
        editor.apply()
    }

    fun readLong(key: String): Long {
        prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE)
        return prefs!!.getLong(key, 0)
    }

    fun writeString(key: String, value: String) {
        prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE)
        val editor = prefs!!.edit()
        editor.putString(key, value)
        editor.apply()
    }

    fun readString(key: String): String? {
        prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE)
        return prefs!!.getString(key, "")
    }
}
