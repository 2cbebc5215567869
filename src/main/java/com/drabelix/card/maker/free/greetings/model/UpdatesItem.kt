/*
 * Serializable holder for an update-list response: a status flag, server time, a count and a list
 * of DataBean entries, each carrying version, link, notice text and integer flags such as featured
 * and force.
 */
package com.drabelix.card.maker.free.greetings.model

import java.io.Serializable
import java.util.ArrayList

class UpdatesItem: Serializable {
    var status: Boolean = false
    var server_time: Long = 0
    /**
     * The list is reached only through getData and setData; setData swaps in the caller's list
     * reference rather than copying its entries.
     */
    private var data: ArrayList<DataBean> = ArrayList()
    var count = 0
    fun getData(): ArrayList<DataBean> {
        return data
    }

    fun setData(data: ArrayList<DataBean>) {
        this.data = data
    }

    class DataBean : Serializable {
        var id: Long = 0
        var name: String = ""

        var app_ver: String = ""

        var update_type: String = ""

        var link: String? = ""

        var link_text: String = ""

        var notice_message: String = ""

        var featured: Int = 0

        var force: Int = 0

        var status: Int = 0

        var sort: Int = 0

        var featured_at: String = ""

        var created_at: String = ""

        var updated_at: String = ""

        var deleted_at: String = ""

    }
}
