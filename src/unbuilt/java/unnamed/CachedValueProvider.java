/*
 * Returns the request context's cached value as it stands at each call.
 */
package unnamed;

public final class CachedValueProvider implements ValueSupplier {
    public final AdRequestContext source;

    @Override
    public final Object getCachedValue() {
        return this.source.cachedValue;
    }

    public CachedValueProvider(AdRequestContext source2) {
        this.source = source2;
    }
}
