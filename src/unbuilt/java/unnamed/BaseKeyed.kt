package unnamed

/**
 * A key derived from a base key; [safeCast] narrows elements of the base key to [E].
 */
public abstract class BaseKeyed<B : ElementContext.Element, out E : B>(
    baseKey: ElementContext.Key<B>,
    private val safeCast: SingleArgFunction<ElementContext.Element, E>
) : ElementContext.Key<E> {

    /**
     * Derived keys are unwrapped, so this always holds a key that is not itself a BaseKeyed.
     */
    @Suppress("UNCHECKED_CAST")
    val baseKey: ElementContext.Key<*> = if (baseKey is BaseKeyed<*, *>) baseKey.baseKey else baseKey
}
