/*
 * Groups optional settings sections that default to null, plus a sale list that starts empty;
 * rates is typed Any.
 */
package com.drabelix.card.maker.free.greetings.model

data class SettingData(
    val extra: Extras? = null,
    val rates: Any? = null,
    val appshare: DataBean?=null,
    val updates: DataBean?=null,
    val premiumdialog: PremiumDialog?=null,
    val premiumimage: PremiumImage?=null,
    val sale: java.util.ArrayList<Sale>? = java.util.ArrayList()
) {

}
