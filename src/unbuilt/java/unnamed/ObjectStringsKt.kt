/*
 * Debug-string helpers: simple class name, hex identity hash, and a toString with the hash
 * appended. If toString throws, it falls back to the class name and hash.
 */
package unnamed

internal val Any.classSimpleName: String get() = javaClass.simpleName

internal val Any.hexAddress: String get() = Integer.toHexString(System.identityHashCode(this))

internal fun <E> u38<E>.toDebugString(): String =
    when (this) {
        is l98 -> this.toString()
        else -> runCatching { "$this@$hexAddress" }.getOrElse { javaClass.name + '@' + hexAddress }
    }
