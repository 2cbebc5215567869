/*
 * Supplier that creates a new DependencyHolder on each get, wrapping the DependencySource fetched
 * from the stored provider.
 */
package unnamed;

public final class ProviderFactory implements Supplier {

  public final Provider<DependencySource> provider;

  public ProviderFactory(Provider<DependencySource> sourceProvider) {
    provider = sourceProvider;
  }

  @Override
  public final Object get() {
    // The stored provider must be a SourceProvider, otherwise this cast throws.
    DependencySource dependencySource = ((SourceProvider) provider).get();

    return new DependencyHolder(dependencySource);
  }
}
