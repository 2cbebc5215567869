/*
 * Serializable wrapper of a count, a DataBean list defaulting to empty, two Long times and a
 * status flag.
 */
package com.drabelix.card.maker.free.greetings.model

import java.io.Serializable

data class JsonItem(
    val count: Int,
    val data: ArrayList<DataBean> = ArrayList(),
    val date: Long,
    val server_time: Long,
    val status: Boolean
) : Serializable
