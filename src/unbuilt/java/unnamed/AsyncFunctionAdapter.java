/*
 * Adapts an AsyncTransform to TransformingFuture. apply runs the transform on the input and must
 * get back a future. setFuture then adopts that future, so this future completes with the inner
 * future's result rather than with a plain value.
 */
package unnamed;

import android.os.RemoteException;

import com.google.android.gms.internal.ads.zzbvw;
import com.google.android.gms.internal.ads.zzcpa;
import com.google.android.gms.internal.ads.zzecd;
import com.google.android.gms.internal.ads.zzfek;

import java.io.IOException;

import org.json.JSONException;

public final class AsyncFunctionAdapter<I, O> extends TransformingFuture {
    public AsyncFunctionAdapter(ResultFuture<? extends I> future, AsyncTransform<? super I, ? extends O> function) {
        super(future, function);
    }

    @Override
    public final Object apply(Object function, Object input) throws RemoteException, zzbvw, zzcpa, zzecd, zzfek, IOException, JSONException {
        AsyncTransform transform = (AsyncTransform) function;
        ResultFuture result = transform.transform(input);
        // A null return is rejected here with a message naming the transform, because only a
        // future can be adopted.
        Checks.checkNotNullFormatted(result, "AsyncFunction.apply returned null instead of a Future. Did you mean to return immediateFuture(null)? %s", transform);
        return result;
    }

    @Override
    public final void setFuture(Object future) {
        adoptFuture((ResultFuture) future);
    }
}
