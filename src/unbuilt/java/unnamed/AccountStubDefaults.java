/*
 * Abstract base on AccountAccessor.Stub that adds a NO_FLAGS constant of zero.
 */
package unnamed;

public abstract class AccountStubDefaults extends AccountAccessor.Stub {

    public static final int NO_FLAGS = 0;
}
