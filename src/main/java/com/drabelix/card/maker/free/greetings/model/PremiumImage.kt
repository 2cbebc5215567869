/*
 * Mutable image promotion record; every field is nullable except status, which defaults to 0.
 */
package com.drabelix.card.maker.free.greetings.model

data class PremiumImage(
    var app_packagename: String? = null,
    var link: String? = null,
    var show_date: String? = null,
    var status: Int = 0,
    var image: Image? = null
)
