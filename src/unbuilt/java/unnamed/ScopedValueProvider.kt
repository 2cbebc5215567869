/*
 * Context element interface that carries UnitValue as its element type parameter.
 */
package unnamed

interface ScopedValueProvider<V> : ContextElement<UnitValue>
