/*
 * Immutable serializable value giving a folder path, MIME type, name and integer size.
 */
package com.drabelix.card.maker.free.greetings.model

import java.io.Serializable

data class ZipFileUpload (
    val folder_path : String,
    val mimetype : String,
    val name : String,
    val size : Int
) : Serializable
