package unnamed

import java.util.Random

// Keeps a separate Random instance for each thread.
internal class ThreadSafeRandom : RandomDelegate() {
    private val implStorage = RandomStorage()

    override fun getImpl(): Random = implStorage.get()

    /**
     * Each thread lazily gets its own Random, so instances are never shared.
     */
    private class RandomStorage : ThreadLocal<Random>() {
        override fun initialValue(): Random = Random()
    }
}
