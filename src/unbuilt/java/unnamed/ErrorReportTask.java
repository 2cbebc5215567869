/*
 * Runnable that, each time it runs, passes a new zzecd built with code 3 to the b method of the
 * tj4 callback.
 */
package unnamed;

import com.google.android.gms.internal.ads.zzecd;

public final class ErrorReportTask implements Runnable {
    public final tj4 callback;


    public ErrorReportTask(tj4 target) {
        this.callback = target;
    }

    @Override
    public final void run() {
        zzecd error = new zzecd(3);
        this.callback.b(error);
    }
}
