/*
 * Serializable mutable record of one content element. It holds position, size and angle, text and
 * font settings, image and filter names, and border, shadow, flip and tint settings. Every field
 * has a default, so a partly filled record still has usable values.
 */
package com.drabelix.card.maker.free.greetings.model

import java.io.Serializable

class ContentItem : Serializable {
    var x: Double = 0.0
    var y: Double = 0.0
    var w: Double = 0.0
    var h: Double = 0.0
    var agl: Double = 0.0
    var str_r: Double = 0.0
    var ls: Double = 0.0
    var lh: Double = 0.0
    var type: String = ""
    var shp: String = ""
    var str_w: Double = 0.0
    var str_c: String = ""
    var view: String = ""
    var bgc: String = ""
    var txt: String = ""
    var font: String = ""
    var aln: String = ""
    var img: String = ""
    var picture: String = ""
    /**
     * viewAlpha starts at 1.0f and tintAlpha at 0.5f as floats, while borderAlpha and shadowAlpha
     * below are ints that start at 255.
     */
    var viewAlpha: Float = 1.0f
    var clr: String = ""
    var clk: Int = 0
    var isImage: Int = 0
    var filterName: String = ""
    var tintColorName: String = ""
    var tintAlpha: Float = 0.5f
    var isGradient: Int = 0
    var filter: Int = 0
    var borderAlpha: Int = 255
    var borderColor: String = "#000000"
    var borderSize: Float = 50.0f
    var borderPosition: Int = -2
    var scale: Float = 0.0f
    var rotationAngle: Float = 0.0f
    var drawBorder: Int = 0
    var flipX: Int = 0
    var flipY: Int = 0
    var shadowDX: Float = 2.0f
    var shadowAlpha: Int = 255
    var radi: Double = 0.0
    var shadowColorName: String = "#000000"
    var shadowDY: Float = 2.0f
    var shadowEnabled: Int = 0
    var shadowRadius: Float = 10.0f
    var gradientResourceName: String = ""
}
