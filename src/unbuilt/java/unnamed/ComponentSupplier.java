/*
 * Builds a new ComponentBundle on each get by pulling one value from each of four providers:
 * pattern matcher, service source, config source and store source.
 */
package unnamed;

public final class ComponentSupplier implements Supplier<ComponentBundle> {
  public final Provider<PatternMatcher> patternMatcherProvider;
  public final Provider<ServiceSource> serviceSourceProvider;
  public final Provider<ConfigSource> configSourceProvider;
  public final Provider<StoreSource> storeSourceProvider;

  public ComponentSupplier(
      Provider<PatternMatcher> patternMatcherProvider,
      Provider<ServiceSource> serviceSourceProvider,
      Provider<ConfigSource> configSourceProvider,
      Provider<StoreSource> storeSourceProvider) {
    this.patternMatcherProvider = patternMatcherProvider;
    this.serviceSourceProvider = serviceSourceProvider;
    this.configSourceProvider = configSourceProvider;
    this.storeSourceProvider = storeSourceProvider;
  }

  @Override
  public final ComponentBundle get() {
    // The providers are queried in constructor order and a fresh bundle is created per call, so
    // whether the parts are shared between bundles depends on those providers.
    return new ComponentBundle(
        patternMatcherProvider.get(),
        serviceSourceProvider.get(),
        configSourceProvider.get(),
        storeSourceProvider.get());
  }
}
