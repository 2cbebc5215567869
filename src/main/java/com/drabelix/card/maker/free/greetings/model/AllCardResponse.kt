/*
 * Serializable response holding a DataBean list with status, count, server_time and date values.
 */
package com.drabelix.card.maker.free.greetings.model

import java.io.Serializable

class AllCardResponse(val data: ArrayList<DataBean>,  val status: Boolean,  val count: Int,  val server_time: Long,  val date: Long) : Serializable {
}
