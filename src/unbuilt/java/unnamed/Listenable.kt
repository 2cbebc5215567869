/*
 * Extends CoroutineJob with a single setter that takes a CancellableJob listener.
 */
package unnamed

public interface Listenable : CoroutineJob {
    public fun setEventListener(listener: CancellableJob)
}
