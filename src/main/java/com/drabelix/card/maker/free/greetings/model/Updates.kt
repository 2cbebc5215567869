/*
 * Describes one app update entry with version, name, force, featured and sort values, and
 * timestamps kept as text; three fields are typed Any.
 */
package com.drabelix.card.maker.free.greetings.model

data class Updates(
	val app_ver: String,
	val created_at: String,
	val deleted_at: Any,
	val featured: Int,
	val featured_at: Any,
	val force: Int,
	val id: Int,
	val link: Any,
	val name: String,
	val sort: Int,
	val status: Int,
	val updated_at: String
)
