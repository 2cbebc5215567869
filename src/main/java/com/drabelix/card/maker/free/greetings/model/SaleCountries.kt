/*
 * One country linked to a sale, with an id, name and code.
 */
package com.drabelix.card.maker.free.greetings.model

data class SaleCountries(
    val id: Int,
    val name: String,
    val code: String
){}
