/*
 * Forwards callbacks from the pm1 base to the wrapped bb0.a: e, g and zze call its b, c and a,
 * while L2 and d only check that the callback is non-null and throw NullPointerException if it is
 * null.
 */
package unnamed;

import java.util.Objects;

public final class AdCallbackAdapter extends pm1 {
    public final bb0.a callback;


    public AdCallbackAdapter(bb0.a callback) {
        this.callback = callback;
    }

    @Override
    public final void L2(boolean z) {
        Objects.requireNonNull(this.callback);
    }

    @Override
    public final void d() {
        Objects.requireNonNull(this.callback);
    }

    @Override
    public final void e() {
        this.callback.b();
    }

    @Override
    public final void g() {
        this.callback.c();
    }

    @Override
    public final void zze() {
        this.callback.a();
    }
}
