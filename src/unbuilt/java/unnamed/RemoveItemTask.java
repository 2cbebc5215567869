/*
 * Task that removes one tracked item from the shared item tracker's items when run.
 */
package unnamed;

public final class RemoveItemTask implements Runnable {
    public final TrackedItem item;

    public RemoveItemTask(TrackedItem trackedItem) {
        this.item = trackedItem;
    }

    @Override // java.lang.Runnable
    public final void run() {
        ServiceLocator.instance.itemTracker.items.remove(this.item);
    }
}
