/*
 * The four sides, left, top, right and bottom, that a view move can name.
 */
package com.drabelix.card.maker.free.greetings.constants

enum class ViewMoveType {
    LEFT, TOP, RIGHT,BOTTOM
}
