/*
 * Keeps at most one pending CallResult per owner. A new result cancels the previous one, replaces
 * it and is started, all under the owner's monitor. Clearing drops the reference without
 * cancelling anything.
 */
package unnamed;

public final class OwnerCallback implements ResultCallback {
    public final Owner owner;

    public OwnerCallback(Owner owner) {
        this.owner = owner;
    }

    @Override
    public final void onResult(Object obj) {
        CallResult result = (CallResult) obj;
        // Cancelling, replacing and starting happen under one lock, so two results arriving
        // together cannot both stay pending.
        synchronized (this.owner) {
            if (this.owner.pendingTask != null) {
                this.owner.pendingTask.cancel();
            }
            this.owner.pendingTask = result;
            result.start();
        }
    }

    @Override
    public final void onCleared() {
        synchronized (this.owner) {
            // Only the reference is dropped; the task held there is not cancelled.
            this.owner.pendingTask = null;
        }
    }
}
