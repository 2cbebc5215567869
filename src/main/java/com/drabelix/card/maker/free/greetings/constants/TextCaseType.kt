/*
 * Text case choices, with DEFAULT and NONE kept as separate values.
 */
package com.drabelix.card.maker.free.greetings.constants

enum class TextCaseType {
    DEFAULT,NONE, TITLE_CASE, UPPER_CASE, LOWER_CASE
}
