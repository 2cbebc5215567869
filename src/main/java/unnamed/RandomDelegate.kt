/*
 * Adapts a java.util.Random, supplied by a subclass through getImpl, to the Kotlin Random API by
 * forwarding each call to it.
 */
package unnamed

import kotlin.random.Random

/**
 * RandomDelegate default implementation to get values for Random
 */
abstract class RandomDelegate : Random() {

    abstract fun getImpl(): java.util.Random

    /**
     * Keeps the top bitCount bits of a 32-bit int. The mask -bitCount shr 31 is all ones when
     * bitCount > 0 and zero when it is 0, so bitCount 8 gives a value in 0..255.
     */
    override fun nextBits(bitCount: Int): Int =
        (getImpl().nextInt() ushr (32 - bitCount)) and (-bitCount shr 31)

    override fun nextInt(): Int = getImpl().nextInt()

    override fun nextInt(until: Int): Int = getImpl().nextInt(until)

    override fun nextLong(): Long = getImpl().nextLong()

    override fun nextBoolean(): Boolean = getImpl().nextBoolean()

    override fun nextDouble(): Double = getImpl().nextDouble()

    override fun nextFloat(): Float = getImpl().nextFloat()

    override fun nextBytes(array: ByteArray): ByteArray {
        getImpl().nextBytes(array)
        return array
    }
}
