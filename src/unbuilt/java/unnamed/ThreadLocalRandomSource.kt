/*
 * Implements p58 by delegating every call to ThreadLocalRandom.current(), so each thread draws
 * from its own generator and no state is shared between threads.
 */
package unnamed

import java.util.Random
import java.util.concurrent.ThreadLocalRandom

/**
 * Random backed by the current thread's [ThreadLocalRandom].
 */
class ThreadLocalRandomSource : p58() {
    /**
     * The getter fetches the calling thread's generator on each access.
     */
    override val impl: Random
        get() = ThreadLocalRandom.current()

    /**
     * from is inclusive and until exclusive, so nextInt(1, 4) returns 1, 2 or 3; from >= until
     * throws IllegalArgumentException.
     */
    override fun nextInt(from: Int, until: Int): Int {
        return ThreadLocalRandom.current().nextInt(from, until)
    }

    /**
     * until must be positive, or IllegalArgumentException is thrown.
     */
    override fun nextDouble(until: Double): Double {
        return ThreadLocalRandom.current().nextDouble(until)
    }

    /**
     * until must be positive, and results lie from 0 up to but not including until.
     */
    override fun nextLong(until: Long): Long {
        return ThreadLocalRandom.current().nextLong(until)
    }

    override fun nextLong(from: Long, until: Long): Long {
        return ThreadLocalRandom.current().nextLong(from, until)
    }
}
