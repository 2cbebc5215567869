/*
 * Declares a property that exposes its delegate object and a typed getter.
 */
package unnamed

interface DelegatedProperty<V> : PropertyDescriptor<V>, PropertyAccessor<V> {

    val delegate: Any

    val getter: Getter<V>

    interface Getter<V> : PropertyDescriptor.Accessor<V>, PropertyAccessor<V>

}
