/*
 * Serializable wrapper pairing a list of DataBean entries with a count, server time and status
 * flag.
 */
package com.drabelix.card.maker.free.greetings.model

import java.io.Serializable
import java.util.ArrayList

data class PromoItem(
    val `data`: ArrayList<DataBean>,
    val count: Int,
    val server_time: Long,
    val status: Boolean
) : Serializable
