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
                // !! throws when either value is null. The catch logs it and TOKEN keeps its old
                // value.
                setValue(Constants.TOKEN, response.body()?.string()!!)
            }
        }
        catch (ignored: Exception){
            ignored.printStackTrace()
        }
    }

    /**
     * Failures are ignored, and TOKEN keeps whatever it held before.
     */
    override fun onFailure(errorType: Int, message: String?) {

    }
}
