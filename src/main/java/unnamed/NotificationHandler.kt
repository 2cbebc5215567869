/*
 * Handles taps on push notifications by reading a "type" field from the notification's extra data
 * and opening the splash screen for it. For "category" and "subcategory", a background task first
 * fetches that item from the server and passes the parsed DataBean on to the splash screen.
 * "search" passes a tag instead. Any other type, including a missing one, opens the splash screen
 * with just the type string. Both tasks share the same request-parse-open flow and differ only in
 * path and query parameters.
 */
package unnamed

import android.content.Intent
import com.google.gson.GsonBuilder
import com.drabelix.card.maker.free.greetings.base.CoroutineAsyncTask
import com.drabelix.card.maker.free.greetings.base.MyApplication
import com.drabelix.card.maker.free.greetings.main.SplashActivity
import com.drabelix.card.maker.free.greetings.model.DataBean
import com.drabelix.card.maker.free.greetings.retrofit.RetrofitHelper
import androidx.core.content.ContextCompat
import com.onesignal.OSNotificationOpenedResult
import com.onesignal.OneSignal
import java.util.HashMap
import org.json.JSONArray
import org.json.JSONObject

class NotificationHandler : OneSignal.OSNotificationOpenedHandler {
    inner class CategoryLoadTask(val type: String, val categoryId: String) :
        CoroutineAsyncTask<Void?, Void?, Void?>() {
        /**
         * Stays null when the request fails, the status is false or parsing throws; the splash
         * screen is opened anyway, just without a bean.
         */
        var dataBean: DataBean? = null
        override fun onPreExecute() {
        }

        override fun doInBackground(vararg params: Void?): Void? {
            try {
                val retrofitHelper = RetrofitHelper()
                // The filter and child options below are added on top of the base parameters from
                // buildParams.
                val params2: HashMap<String, String> = retrofitHelper.buildParams()
                val wheres: org.json.JSONArray =
                    JSONArray()
                // The where filter is a JSON array of conditions serialized to a string; here it
                // holds one condition, status = 1.
                wheres.put(retrofitHelper.makeCondition("status", "=", "1"))
                params2["where"] = wheres.toString()
                // Asks for the category's subcategories embedded in the response, sorted ascending
                // by "sort" and capped at CHILD_LIMIT.
                params2["with_child"] = "subcategories"
                params2["child_order_by"] = "sort"
                params2["child_order_by_type"] = "asc"
                params2["child_limit"] = Constants.CHILD_LIMIT.toString()
                params2["filter"] = "active"
                val call =
                    retrofitHelper.getApi().fetchByPath("categories/" + categoryId, params2)
                // A synchronous call that blocks the calling thread until the response arrives or
                // fails.
                val response = call.execute()
                if (response.isSuccessful) {
                    val body = response.body()
                    val result = body?.string()
                    if (result != null && result.length > 0) {
                        val responseObject: JSONObject =
                            JSONObject(result)
                        // getBoolean throws if "status" is missing or not boolean-like; the catch
                        // below then leaves dataBean null.
                        if (responseObject.length() > 0 && responseObject.getBoolean("status")) {
                            val gson: com.google.gson.Gson =
                                GsonBuilder()
                                    .enableComplexMapKeySerialization()
                                    .serializeNulls()
                                    .generateNonExecutableJson()
                                    .disableHtmlEscaping()
                                    .setLenient()
                                    .setPrettyPrinting().create()
                            // The "data" object is turned back into a string and parsed into
                            // DataBean; a missing or non-object "data" throws before any
                            // assignment.
                            dataBean = gson.fromJson(
                                responseObject.getJSONObject("data").toString(),
                                DataBean::class.java
                            )
                        }
                    }
                }
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
            // The result travels through the dataBean field, not through this return value.
            return null
        }

        override fun onPostExecute(aVoid: Void?) {
            try {
                // Runs even when dataBean is null, so the user still reaches the splash screen
                // with the screen type.
                openSplashScreen(type, dataBean)
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
        }
    }

    inner class SubCategoryLoadTask(val type: String, val subCategoryId: String) :
        CoroutineAsyncTask<Void?, Void?, Void?>() {
        var dataBean: DataBean? = null
        override fun onPreExecute() {
        }

        override fun doInBackground(vararg params: Void?): Void? {
            try {
                val retrofitHelper = RetrofitHelper()
                val params2: HashMap<String, String> = retrofitHelper.buildParams()
                val wheres: org.json.JSONArray =
                    JSONArray()
                wheres.put(retrofitHelper.makeCondition("status", "=", "1"))
                params2["where"] = wheres.toString()
                // Asks for the subcategory's parent categories to be embedded, in place of the
                // child options used for categories.
                params2["with"] = "categories"
                params2["filter"] = "active"
                val call =
                    retrofitHelper.getApi().fetchByPath("subcategories/" + subCategoryId, params2)
                val response = call.execute()
                if (response.isSuccessful) {
                    val body = response.body()
                    val result = body?.string()
                    if (result != null && result.length > 0) {
                        val responseObject: JSONObject =
                            JSONObject(result)
                        if (responseObject.length() > 0 && responseObject.getBoolean("status")) {
                            val gson: com.google.gson.Gson =
                                GsonBuilder()
                                    .enableComplexMapKeySerialization()
                                    .serializeNulls()
                                    .generateNonExecutableJson()
                                    .disableHtmlEscaping()
                                    .setLenient()
                                    .setPrettyPrinting().create()
                            dataBean = gson.fromJson(
                                responseObject.getJSONObject("data").toString(),
                                DataBean::class.java
                            )
                        }
                    }
                }
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
            return null
        }

        override fun onPostExecute(aVoid: Void?) {
            try {
                // As in the category task, the splash screen is opened with or without a bean.
                openSplashScreen(type, dataBean)
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Used both by the tasks and by the fallback branch, so a null bean and a null or empty tag
     * are simply left out of the extras.
     */
    fun openSplashScreen(screen: String, bean: DataBean?, tag: String? = null) {
        try {
            // The application context is used because no activity is at hand here, which is why
            // NEW_TASK is required when starting the activity.
            val splashActivityIntent =
                Intent(MyApplication.getInstance().applicationContext, SplashActivity::class.java)
            splashActivityIntent.putExtra("screen", screen)
            if (bean != null) splashActivityIntent.putExtra("dataBean", bean)
            if (tag != null && tag.length > 0) splashActivityIntent.putExtra("tag", tag)
            splashActivityIntent.action = Constants.ACTION_OPEN_SCREEN
            // CLEAR_TASK with NEW_TASK clears the existing task, so the splash screen starts as
            // the new root.
            splashActivityIntent.addFlags(
                Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            )
            ContextCompat.startActivity(
                MyApplication.getInstance().applicationContext,
                splashActivityIntent,
                null
            )
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    override fun notificationOpened(result: OSNotificationOpenedResult?) {
        try {
            if (result != null) {
                // Starts as an empty string, so a notification without "type" reaches the fallback
                // and opens with screen "".
                var type: String? = ""
                if (result.notification.additionalData != null && result.notification
                        .additionalData.has("type")
                ) {
                    type = result.notification
                        .additionalData.getString("type")
                }
                if (type != null) {
                    when (type) {
                        "category" -> {
                            // getString throws if "category_id" is missing; the outer catch then
                            // swallows it and nothing is opened.
                            val category_id: String = result.notification
                                .additionalData.getString("category_id")
                            CategoryLoadTask(type, category_id).execute()
                            // Each branch returns so the fallback call at the end does not open a
                            // second screen.
                            return
                        }

                        "subcategory" -> {
                            val subcategory_id: String =
                                result.notification
                                    .additionalData.getString("subcategory_id")
                            SubCategoryLoadTask(type, subcategory_id).execute()
                            return
                        }

                        "search" -> {
                            openSplashScreen(type, null, result.notification.additionalData.getString("tag"))
                            return
                        }
                    }
                }
                // Reached for unknown types and for data without a type.
                openSplashScreen(type!!, null)
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }
}
