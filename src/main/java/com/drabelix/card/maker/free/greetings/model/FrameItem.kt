/*
 * Mutable serializable frame template record; every field has a default, so the no-arg constructor
 * yields a usable instance filled by later assignment.
 */
package com.drabelix.card.maker.free.greetings.model

import java.io.Serializable

class FrameItem : Serializable {
    var serverId: String = ""
    var v2: Int = 0
    var isEdit: Int = 0
    var templateName: String = ""
    var hexColors: ArrayList<String> = ArrayList()
    var blank: Int = 0
    var prv: String = ""
    var im: Int = 0
    var data: ArrayList<ContentItem> = ArrayList()
    var viewType = ""
}
