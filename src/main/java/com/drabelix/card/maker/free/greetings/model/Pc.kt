/*
 * Immutable height, size and width triple, with data-class equality and copy().
 */
package com.drabelix.card.maker.free.greetings.model

data class Pc(
    val height: Int,
    val size: Int,
    val width: Int
)
