/*
 * Enumerates the element kinds; being Serializable, values can go into serialized objects.
 */
package com.drabelix.card.maker.free.greetings.constants

import java.io.Serializable

enum class ElementType :Serializable{
    NONE,BACKGROUND,BG,DRAW,STRO, MASK,OBJ,TX,STK
}
