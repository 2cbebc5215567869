package unnamed

/**
 * A descriptor that describes a property.
 */
public interface PropertyDescriptor<out V> : BaseDescriptor<V> {
  /**
   * Returns whether this property has a const val modifier.
   */
  public fun isConst(): Boolean

  /**
   * Returns whether this property has a lateinit modifier.
   */
  public fun isLateinit(): Boolean

  /**
   * An accessor of a property.
   */
  public interface Accessor<out V> : BaseAccessor<V>
}
