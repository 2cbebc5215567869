package unnamed

object ClassNames {
    /**
     * canonicalName can be null; the casts then throw on first access to this object.
     */
    val firstClassName = b28::class.java.canonicalName as String
    val secondClassName = d28::class.java.canonicalName as String
}
