/*
 * Three-part version number packed into one Int, one byte per part, and used for ordering,
 * equality and hashing.
 */
package unnamed

class SemanticVersion(val major: Int, val minor: Int, val patch: Int) : Comparable<Any?> {

    companion object {
        val CURRENT = SemanticVersion(1, 6, 10)
    }

    /**
     * For example, 1.6.10 packs to 65536 + 1536 + 10 = 67082.
     */
    val packed: Int = (major shl 16) + (minor shl 8) + patch

    /**
     * Each part must fit in 0..255 so the bytes don't overlap. Otherwise the constructor throws
     * IllegalArgumentException.
     */
    init {
        require(
            major in 0..255 &&
                    minor in 0..255 &&
                    patch in 0..255
        ) { "Version components are out of range: $major.$minor.$patch" }
    }

    /**
     * Packed values lie in 0..16777215, so the difference cannot overflow. A non-SemanticVersion
     * argument throws ClassCastException.
     */
    override fun compareTo(other: Any?) = packed - (other as SemanticVersion).packed

    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        val j = (other as? SemanticVersion) ?: return false

        if (packed != j.packed) return false

        return true
    }

    override fun hashCode(): Int {
        return packed
    }

    override fun toString(): String {
        return "$major.$minor.$patch"
    }
}
