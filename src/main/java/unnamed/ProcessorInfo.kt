/*
 * Exposes the processor count available to the JVM.
 */
package unnamed

object ProcessorInfo {
    @JvmField
    val CPU_COUNT = Runtime.getRuntime().availableProcessors()
}
