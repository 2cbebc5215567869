/*
 * Reports a session's module as finished by calling the manager's h with the fixed status code 4.
 */
package unnamed;

import com.google.android.play.core.common.LocalTestingException;

import java.util.Objects;

public final class NotifyModuleCompletedTask implements Runnable {
    public final wm6 manager;
    public final int sessionId;
    public final String moduleName;

    public NotifyModuleCompletedTask(wm6 wm6Var, int sessionId_res, String string) {
        this.manager = wm6Var;
        this.sessionId = sessionId_res;
        this.moduleName = string;
    }

    @Override
    public final void run() {
        wm6 wm6Var = manager;
        Objects.requireNonNull(wm6Var);
        try {
            // LocalTestingException is logged and swallowed, so run never throws it back to
            // whoever executes the task.
            wm6Var.h(sessionId, moduleName, 4);
        } catch (LocalTestingException e2) {
            wm6.a.e("notifyModuleCompleted failed", e2);
        }
    }
}
