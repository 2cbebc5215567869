/*
 * Reads a successful Retrofit response body to a string and discards it, and ignores failures.
 */
package unnamed

import com.drabelix.card.maker.free.greetings.retrofit.RetrofitHelper
import okhttp3.ResponseBody
import retrofit2.Response

class ResponseBodyHandler : RetrofitHelper.ResponseCallback {
    override fun onSuccess(body: Response<ResponseBody>) {
        try {
            // A null body throws here, and string() also consumes the body stream; either
            // exception is only printed.
            body.body()!!.string()
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    override fun onFailure(status: Int, error: String?) {
    }
}
