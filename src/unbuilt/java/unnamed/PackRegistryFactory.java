package unnamed;

/**
 * Provider that returns a new PackRegistry on every get call.
 */
public final class PackRegistryFactory implements Provider2 {
    @Override
    public final Object get() {
        return new PackRegistry();
    }
}
