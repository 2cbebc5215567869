package com.drabelix.card.maker.free.greetings.retrofit

import unnamed.gg8
import unnamed.wb8

/**
 * Both methods are empty, so a like's result is never acted upon.
 */
class LikeCallback : RetrofitHelper.ResponseCallback {
    override fun onSuccess(body: gg8<wb8>) {

    }

    override fun onFailure(code: Int, message: String?) {

    }
}
