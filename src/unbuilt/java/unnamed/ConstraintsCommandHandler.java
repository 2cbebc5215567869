package unnamed;

import android.content.Context;

/**
 * Holds the context, start id and dispatcher for one constraints command.
 */
public class ConstraintsCommandHandler {
    public static final String TAG = Logger.tagWithPrefix("ConstraintsCmdHandler");
    
    public final Context mContext;
    public final int mStartId;
    public final WorkConstraintsTracker mConstraintsTracker;
    public final AlarmCommandDispatcher mDispatcher;

    public ConstraintsCommandHandler(Context context, int startId, AlarmCommandDispatcher dispatcher) {
        mContext = context;
        mStartId = startId;
        mDispatcher = dispatcher;
        // Built last because it needs the dispatcher's task executor.
        mConstraintsTracker = new WorkConstraintsTracker(context, dispatcher.taskExecutor, null);
    }

}
