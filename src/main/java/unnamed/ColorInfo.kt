package unnamed

/**
 * A picked colour. hexCode is its ARGB value as eight hex digits without '#', e.g. "FF1E88E5".
 */
class ColorInfo(val color: Int) {
    val hexCode: String = String.format("%08X", color)
}
