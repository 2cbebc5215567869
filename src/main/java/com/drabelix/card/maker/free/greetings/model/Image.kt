/*
 * Pairs Files size variants with folder path, MIME type and name.
 */
package com.drabelix.card.maker.free.greetings.model

import java.io.Serializable

data class Image(
    val files: Files,
    val folder_path: String,
    val mimetype: String,
    val name: String
) : Serializable
