package unnamed

interface BoundsProvider {
    /**
     * Single accessor returning a CoroutineContextBase.
     */
    fun getBounds(): CoroutineContextBase
}
