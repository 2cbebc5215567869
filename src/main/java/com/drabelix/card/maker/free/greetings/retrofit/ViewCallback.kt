/*
 * Implements ResponseCallback with empty bodies, so view results are ignored on both outcomes.
 */
package com.drabelix.card.maker.free.greetings.retrofit

import retrofit2.Response
import okhttp3.ResponseBody

class ViewCallback : RetrofitHelper.ResponseCallback {
    override fun onSuccess(body: Response<ResponseBody>) {

    }

    override fun onFailure(code: Int, message: String?) {

    }
}
