/*
 * Extends x88 with a continuation built from the given block at construction. J passes that
 * continuation, run through ManufacturerUtils.l0, with Result.success(m38.a) to m98.b.
 */
package unnamed

import com.google.android.material.internal.ManufacturerUtils
import kotlin.Result

class BlockCoroutine(
    parentContext: w38,
    block: w48<in p78, in u38<in m38>, out Any?>
) : x88(parentContext, false) {
    val continuation: u38<m38> = ManufacturerUtils.x(block, this, this)

    public override fun J() {
        try {
            m98.b(ManufacturerUtils.l0(continuation), Result.success(m38.a), null, 2)
        } catch (e: Throwable) {
            ManufacturerUtils.A(this, e)
            // Any throwable is first handed to ManufacturerUtils.A with this instance, and the
            // call then ends in a NullPointerException.
            throw NullPointerException()
        }
    }
}
