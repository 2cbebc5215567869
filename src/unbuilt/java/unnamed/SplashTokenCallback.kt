package unnamed

import com.drabelix.card.maker.free.greetings.main.SplashActivity
import com.drabelix.card.maker.free.greetings.retrofit.RetrofitHelper

class SplashTokenCallback(val activity: SplashActivity) :
    RetrofitHelper.ResponseCallback {

    override fun onSuccess(response: gg8<wb8>) {
        try{
            activity.getPrefs().apply {
                // !! throws when either value is null. The catch logs it and TOKEN keeps its old
                // value.
                setValue(Constants.TOKEN, response.b?.l()!!)
            }
        }
        catch (ignored: Exception){
            ignored.printStackTrace()
        }
    }

    /**
     * Failures are ignored, and TOKEN keeps whatever it held before.
     */
    override fun onFailure(errorType: Int, message: String) {

    }
}
