/*
 * Wrapper spec whose input and output class is WrappedPrimitive; it combines a group of primitives
 * into a KeysetAeadWrapper.
 */
package unnamed;

public final class TkPrimitiveManager implements PrimitiveWrapperSpec {
    @Override
    public final Class<WrappedPrimitive> getPrimitiveClass() {
        return WrappedPrimitive.class;
    }

    @Override
    public final Object wrap(PrimitiveGroup primitives) {
        // Each call returns a new wrapper over the given group.
        return new KeysetAeadWrapper(primitives);
    }

    @Override
    public final Class<WrappedPrimitive> getInputPrimitiveClass() {
        return WrappedPrimitive.class;
    }
}
