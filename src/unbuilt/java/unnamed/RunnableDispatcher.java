/*
 * Runnable that stores an owner and an index, so that running it later calls owner.onIndex with
 * that same index.
 */
package unnamed;

public final class RunnableDispatcher implements Runnable {
    public final int index;
    public final IndexHandler owner;

    public RunnableDispatcher(IndexHandler owner, int i) {
        this.owner = owner;
        this.index = i;
    }

    @Override
    public final void run() {
        this.owner.onIndex(this.index);
    }
}
