/*
 * Holds height, size and width as read-only integers, compared by value.
 */
package com.drabelix.card.maker.free.greetings.model

data class PcX(
    val height: Int,
    val size: Int,
    val width: Int
)
