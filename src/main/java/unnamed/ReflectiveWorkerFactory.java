/*
 * Creates a background worker by class name through reflection, calling the constructor that takes
 * a Context and WorkerParameters. Any failure to find, cast or construct the class is logged and
 * yields null instead of an exception.
 */
package unnamed;

import android.content.Context;

import androidx.work.ListenableWorker;
import androidx.work.Logger;
import androidx.work.WorkerParameters;

public abstract class ReflectiveWorkerFactory {
    public static final String TAG = Logger.tagWithPrefix("WorkerFactory");

    public final ListenableWorker createWorker(Context appContext, String workerClassName, WorkerParameters workerParameters) {
        Class cls = null;
        try {
            // asSubclass throws ClassCastException for a class that is not a ListenableWorker, and
            // the catch below treats that like a missing class.
            cls = Class.forName(workerClassName).asSubclass(ListenableWorker.class);
        } catch (Throwable e) {
            Logger.get().error(TAG, "Invalid class: " + workerClassName, e);
        }
        ListenableWorker workerResult = null;
        if (cls != null) {
            try {
                Object obj = cls.getDeclaredConstructor(new Class[]{Context.class, WorkerParameters.class}).newInstance(new Object[]{appContext, workerParameters});
                workerResult = (ListenableWorker) obj;
            } catch (Throwable e2) {
                Logger.get().error(TAG, "Could not instantiate " + workerClassName, e2);
            }
        }
        // Each call must hand back a fresh worker, so one already marked used makes this throw
        // IllegalStateException.
        if (workerResult != null && workerResult.isUsed()) {
            throw new IllegalStateException(String.format("WorkerFactory (%s) returned an instance of a ListenableWorker (%s) which has already been invoked. createWorker() must always return a new instance of a ListenableWorker.", new Object[]{getClass().getName(), workerClassName}));
        }
        return workerResult;
    }
}
