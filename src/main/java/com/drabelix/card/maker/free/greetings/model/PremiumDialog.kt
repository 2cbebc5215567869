/*
 * Mutable promotion dialog content: app texts, package name, link, button styling, show date and
 * two images.
 */
package com.drabelix.card.maker.free.greetings.model

data class PremiumDialog(
    var app_name: String? = null,
    var app_desc: String? = null,
    var app_packagename: String? = null,
    var link: String? = null,
    var button_text: String? = null,
    var button_color: String? = null,
    var show_date: String? = null,
    var status: Int = 0,
    var image: Image? = null,
    var app_icon: Image? = null
)
