/*
 * Supplier that returns the source's value field, read again on every get call.
 */
package unnamed;

public final class FieldValueProvider implements Supplier
{
    public final ProviderSource source;
    
    public FieldValueProvider(final ProviderSource source) {
        this.source = source;
    }
    
    @Override
    public final Object get() {
        return this.source.value;
    }
}
