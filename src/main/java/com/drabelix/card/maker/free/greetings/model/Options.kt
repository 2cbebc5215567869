/*
 * Serializable bundle of a where string, a day number, and order_by field and type.
 */
package com.drabelix.card.maker.free.greetings.model

import java.io.Serializable

data class Options(
    val where: String,
    val day: Int,
    val order_by: String,
    val order_by_type: String
) : Serializable
