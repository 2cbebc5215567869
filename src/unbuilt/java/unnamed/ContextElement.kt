package unnamed

public class ContextElement : AbstractContextElement(Key) {
  /**
   * The companion object is the key, so lookups with ContextElement return this element.
   */
  public companion object Key : ElementContext.Key<ContextElement>
}
