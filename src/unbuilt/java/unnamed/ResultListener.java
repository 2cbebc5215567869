/*
 * Callback that stores each delivered payload's value into its owner while holding the owner's
 * lock.
 */
package unnamed;

public final class ResultListener implements CompletionCallback
{
    public final ResultHolder owner;
    
    public ResultListener(final ResultHolder owner) {
        this.owner = owner;
    }
    
    @Override
    public final void onComplete() {
        // onComplete only takes and releases the owner's lock and changes no state.
        synchronized (this.owner) {
        }
    }
    
    @Override
    public final void onResult(final Object o) {
        final ResultHolder owner = this.owner;
        synchronized (owner) {
            // The payload is marked delivered while the lock is still held, after its value has
            // been stored.
            owner.lastValue = ((ResultPayload)o).value;
            ((ResultPayload)o).markDelivered();
        }
    }
}
