/*
 * Holds what one constraints command needs: the context, the start id, the system-alarm dispatcher
 * and a constraints tracker created for that context.
 */
package unnamed;

import android.content.Context;

import androidx.work.Logger;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.background.systemalarm.SystemAlarmDispatcher;
import androidx.work.impl.constraints.WorkConstraintsTracker;

public class ConstraintsCommandHandler {
    /**
     * Log tag with WorkManager's prefix, for use with Logger.
     */
    public static final String TAG = Logger.tagWithPrefix("ConstraintsCmdHandler");
    
    public final Context mContext;
    public final int mStartId;
    /**
     * No callback is given to the tracker, so it reports constraint changes to no listener.
     */
    public final WorkConstraintsTracker mConstraintsTracker;
    public final SystemAlarmDispatcher mDispatcher;

    public ConstraintsCommandHandler(Context context, int startId, SystemAlarmDispatcher dispatcher) {
        mContext = context;
        mStartId = startId;
        mDispatcher = dispatcher;
        // Built last, on WorkManager's task executor, the one the dispatcher runs on.
        mConstraintsTracker = new WorkConstraintsTracker(context, WorkManagerImpl.getInstance(context).getWorkTaskExecutor(), null);
    }

}
