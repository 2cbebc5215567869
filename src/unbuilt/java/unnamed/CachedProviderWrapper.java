/*
 * Supplier that returns the stored ProviderSource itself on every get, without creating anything
 * new.
 */
package unnamed;

public final class CachedProviderWrapper implements Supplier {
  public final ProviderSource provider;

  public CachedProviderWrapper(ProviderSource provider) {
    this.provider = provider;
  }

  @Override
  public final Object get() {
    return provider;
  }
}
