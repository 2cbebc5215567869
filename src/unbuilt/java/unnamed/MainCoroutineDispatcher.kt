package unnamed

abstract class MainCoroutineDispatcher : AnnotatedCoroutineDispatcher() {
    /**
     * Returns the immediate variant of this dispatcher.
     */
    public abstract fun getImmediate(): MainCoroutineDispatcher

    /**
     * Returns the known main dispatcher name, or the class name followed by its identity hash.
     */
    override fun toString(): String {
        val s = describeDispatcher()
        return s ?: "${javaClass.simpleName}@${this.hexIdentityHash()}"
    }

    /**
     * Null when this is neither the main dispatcher nor its immediate variant; toString then uses
     * the class name.
     */
    fun describeDispatcher(): String? {
        val defaultDispatcher: AnnotatedCoroutineDispatcher = DispatcherRegistry.defaultDispatcher
        val main: MainCoroutineDispatcher = MainDispatchers.dispatcher
        // Infer the name from the main dispatcher
        if (this === main) {
            return "Dispatchers.Main"
        }
        // A main dispatcher without an immediate variant throws here; that counts as no match.
        val immediate: MainCoroutineDispatcher? = try {
            main.getImmediate()
        } catch (e: UnsupportedOperationException) {
            null
        }
        if (this === immediate) {
            return "Dispatchers.Main.immediate"
        }
        return null
    }
}
