/*
 * Supplier that reads the source's b field on each call, so it reflects the field's value at that
 * moment.
 */
package unnamed;

public final class ValueSupplier implements zz4 {
    public final rn2 source;

    public ValueSupplier(rn2 source) {
        this.source = source;
    }

    @Override
    public final Object a() {
        return this.source.b;
    }
}
