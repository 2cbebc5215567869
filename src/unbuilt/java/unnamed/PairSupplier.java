package unnamed;

/**
 * Each create call builds a new Session2 from one fresh value of each provider.
 */
public final class PairSupplier implements Supplier {
    public final Provider<PrimaryDependency> firstProvider;
    public final Provider<SecondaryDependency> secondProvider;

    public PairSupplier(Provider<PrimaryDependency> firstProvider, Provider<SecondaryDependency> secondProvider) {
        this.firstProvider = firstProvider;
        this.secondProvider = secondProvider;
    }

    @Override
    public Object create() {
        // The second provider is always a SecondaryDependencyProvider; its value is taken directly from it.
        return new Session2(firstProvider.get(), ((SecondaryDependencyProvider) secondProvider).provide());
    }
}
