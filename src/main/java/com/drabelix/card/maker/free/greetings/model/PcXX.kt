/*
 * Read-only height, size and width integers; equality and hashCode come from all three.
 */
package com.drabelix.card.maker.free.greetings.model

data class PcXX(
    val height: Int,
    val size: Int,
    val width: Int
)
