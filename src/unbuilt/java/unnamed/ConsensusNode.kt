/*
 * Lets racing callers agree on one value. The first proposal stored by compare-and-set wins, and
 * every call passes the agreed value to onDecided and returns it.
 */
package unnamed

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater

abstract class ConsensusNode<T> : u98() {


    @Volatile
    private var _consensus: Any? = ColorSentinels.NO_DECISION

    abstract fun onDecided(proposed: T, result: Any?)

    abstract fun proposeValue(proposed: T): Any?

    final override fun a(proposed: Any?): Any? {
        var consensus = _consensus
        if (consensus === ColorSentinels.NO_DECISION) {
            consensus = proposeValue(proposed as T)
            // Another caller may have decided while proposeValue ran. The stored decision wins and
            // this proposal is dropped.
            if (_consensus !== ColorSentinels.NO_DECISION) {
                consensus = _consensus
            } else {
                // A failed CAS means a concurrent write landed first, so the value it stored is
                // used instead.
                if (!consensusUpdater.compareAndSet(this, ColorSentinels.NO_DECISION, consensus)) {
                    consensus = _consensus
                }
            }
        }
        onDecided(proposed as T, consensus)
        return consensus
    }

    companion object {
        @JvmField
        val consensusUpdater: AtomicReferenceFieldUpdater<ConsensusNode<*>, Any> =
            AtomicReferenceFieldUpdater.newUpdater(
                ConsensusNode::class.java,
                Any::class.java,
                "_consensus"
            )
    }
}
