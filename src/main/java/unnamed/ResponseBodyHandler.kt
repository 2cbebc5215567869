package unnamed

import com.drabelix.card.maker.free.greetings.retrofit.RetrofitHelper

class ResponseBodyHandler : RetrofitHelper.ResponseCallback {
    /**
     * Any exception from reading the body is only logged; failures are ignored.
     */
    override fun onSuccess(body: gg8<wb8>) {
        try {
            body.b!!.l()
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    override fun onFailure(status: Int, error: String) {
    }
}
