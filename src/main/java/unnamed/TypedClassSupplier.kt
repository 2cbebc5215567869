/*
 * Extends KDeclarationContainer with one method returning a Java Class object.
 */
package unnamed

import kotlin.reflect.KDeclarationContainer

interface TypedClassSupplier : KDeclarationContainer {
    fun getTargetClass(): Class<*>
}
