package unnamed

import okhttp3.ResponseBody
import retrofit2.Response
import com.drabelix.card.maker.free.greetings.main.SplashActivity
import com.drabelix.card.maker.free.greetings.retrofit.RetrofitHelper

class SplashTokenCallback(val activity: SplashActivity) :
    RetrofitHelper.ResponseCallback {

    override fun onSuccess(response: Response<ResponseBody>) {
        try{
            activity.storeUserData1.apply {
                // !! throws when either value is null. The catch logs it and the cache keeps its old
                // value.
                setValue(Constants.KEY_CATEGORIES_CACHE, response.body()?.string()!!)
            }
        }
        catch (ignored: Exception){
            ignored.printStackTrace()
        }
    }

    /**
     * Failures are ignored, and the cache keeps whatever it held before.
     */
    override fun onFailure(errorType: Int, message: String?) {

    }
}
