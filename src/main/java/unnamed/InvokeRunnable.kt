/*
 * Runnable that defers a single call of block with a fixed argument.
 */
package unnamed

class InvokeRunnable(val block: SingleArgFunction<Any?, *>, val argument: Any?) : Runnable {
    override fun run() {
        block.invoke(argument)
    }
}
