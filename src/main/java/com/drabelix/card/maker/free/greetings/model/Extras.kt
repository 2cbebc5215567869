/*
 * Holds a settings record with ads, feedback mail, policy links and a sale flag plus its
 * countries; sale defaults to 0, the country list to empty.
 */
package com.drabelix.card.maker.free.greetings.model

import java.util.ArrayList

data class Extras(
    val ads: String? = null,
    val created_at: String,
    val deleted_at: Any,
    val featured: Int,
    val featured_at: Any,
    val feedback_mail: String? = null,
    val id: Int,
    val insta_id: String? = null,
    val name: String,
    val policy_url: String? = null,
    val purchase_policy_url: String? = null,
    val sort: Int,
    val status: Int,
    val updated_at: String,
    val sale: Int = 0,
    val sale_countries: ArrayList<SaleCountries>? = ArrayList()
)
