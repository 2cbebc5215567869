/*
 * Describes one sale with its status, id, name, start and end dates kept as text, three optional
 * images and its countries.
 */
package com.drabelix.card.maker.free.greetings.model

/**
 * Every property has a default, so a Sale can be built with no arguments; countries starts empty
 * but may be null.
 */
data class Sale(
    var status:Int=0,
    var id:Int=0,
    var name:String="",
    var start_date:String="",
    var end_date:String="",
    var home_image:Image?=null,
    var pro_image:Image?=null,
    var setting_image:Image?=null,
    val countries: java.util.ArrayList<SaleCountries>? = java.util.ArrayList()
){}
