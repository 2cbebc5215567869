/*
 * Supplier that returns the module's value and throws NullPointerException with a fixed message
 * when that value is null.
 */
package unnamed;

import java.util.Objects;

public final class NonNullProvidesFactory implements InstanceSupplier {
    
    public final ValueModule module;

    public NonNullProvidesFactory(ValueModule module) {
        this.module = module;
    }

    @Override
    public final Object get() {
        
        // The field is read on every get, so later changes to module.value are seen.
        ProvidedValue provided = this.module.value;
        Objects.requireNonNull(provided, "Cannot return null from a non-@Nullable @Provides method");
        return provided;
    }
}
