/*
 * Supplier that forwards each get to the stored provider; the module argument is not kept.
 */
package unnamed;

public final class ProvidedObjectFactory implements InstanceSupplier {
    
    public final InstanceProvider<ProvidedObject> provider;

    public ProvidedObjectFactory(ProvidedObjectModule module, InstanceProvider<ProvidedObject> provider) {
        this.provider = provider;
    }

    @Override
    public final Object get() {
        
        // Throws ClassCastException if the provider is not a ProvidedObjectProvider.
        return ((ProvidedObjectProvider) provider).get();
    }
}
