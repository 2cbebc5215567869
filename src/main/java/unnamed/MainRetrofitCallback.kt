/*
 * A response callback that reads a successful body as text and stores it in the activity's
 * storeUserData1 under Constants.responseKey. Failures are ignored.
 */
package unnamed

import com.drabelix.card.maker.free.greetings.main.MainActivity
import com.drabelix.card.maker.free.greetings.retrofit.RetrofitHelper
import okhttp3.ResponseBody
import retrofit2.Response

class MainRetrofitCallback(private val activity: MainActivity):
    RetrofitHelper.ResponseCallback {
    override fun onSuccess(body: Response<ResponseBody>) {
        try {
            // A null body makes the !! throw. The catch below swallows it and nothing is stored.
            val responseData = body.body()!!.string()
            activity.storeUserData1.setValue(Constants.responseKey,responseData)
        }catch (e:Exception){e.printStackTrace()}
    }
    override fun onFailure(code: Int, message: String?) {
    }
}
