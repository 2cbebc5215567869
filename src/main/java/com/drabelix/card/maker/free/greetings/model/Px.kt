/*
 * Serializable read-only height, size and width integers, compared by value.
 */
package com.drabelix.card.maker.free.greetings.model

import java.io.Serializable

data class Px(
    val height: Int,
    val size: Int,
    val width: Int
) : Serializable
