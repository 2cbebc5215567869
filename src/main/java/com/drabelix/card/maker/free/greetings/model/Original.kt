/*
 * Serializable Int height, size and width, held by Files as its original entry.
 */
package com.drabelix.card.maker.free.greetings.model

import java.io.Serializable

data class Original(
    val height: Int,
    val size: Int,
    val width: Int
) : Serializable
