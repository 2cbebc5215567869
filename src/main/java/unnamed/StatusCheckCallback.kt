/*
 * Parses the response body as JSON and, when its status field is true, stores true under
 * Constants.statusCheckedKey in the application's user data.
 */
package unnamed

import com.drabelix.card.maker.free.greetings.base.MyApplication
import com.drabelix.card.maker.free.greetings.retrofit.RetrofitHelper
import okhttp3.ResponseBody
import org.json.JSONObject
import retrofit2.Response

class StatusCheckCallback(private val application : MyApplication)

    : RetrofitHelper.ResponseCallback {
    override fun onSuccess(response: Response<ResponseBody>) {
        try {
            // A missing body, invalid JSON or an absent status key throws, and the exception is
            // only logged, leaving the flag unchanged.
            val jsonObject = JSONObject(response.body()!!.string())
            val statusValue = jsonObject.getBoolean("status")
            if (statusValue) {
                val storeUserData = application.storeUserData
                storeUserData.writeBoolean(Constants.statusCheckedKey, true)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Failures are ignored, so the stored flag stays as it was.
     */
    override fun onFailure(errorCode: Int, errorMessage: String?) {}
}
