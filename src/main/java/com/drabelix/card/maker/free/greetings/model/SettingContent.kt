/*
 * Wraps a SettingData with a status flag and a server time that defaults to 0.
 */
package com.drabelix.card.maker.free.greetings.model

data class SettingContent(val data: SettingData, val status: Boolean, val server_time: Long = 0) {

}
