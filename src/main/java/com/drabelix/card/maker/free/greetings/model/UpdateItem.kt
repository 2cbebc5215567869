/*
 * Holds a status flag, a server time and a list of DataBean entries that starts empty. Each entry
 * has numeric id, status, featured and sort fields and several strings for mail and policy links.
 * Both classes implement Serializable.
 */
package com.drabelix.card.maker.free.greetings.model

import java.util.ArrayList

class UpdateItem : java.io.Serializable {
    var status = false
    var server_time: Long = 0
    var data: ArrayList<DataBean> = ArrayList()

    class DataBean : java.io.Serializable {
        var id = 0
        var status = 0
        var featured = 0
        var sort = 0
        var feedback_mail: String = ""
        var policy_url: String = ""
        var purchase_policy_url: String = ""
        // Unlike the other strings here, insta_id is nullable, though it starts as an empty
        // string.
        var insta_id: String? = ""
    }
}
