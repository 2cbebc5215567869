/*
 * Runnable that reports a ConnectionResult with status code 4 to the owner's v callbacks, cast to
 * hn0; callbacks of any other type throw ClassCastException.
 */
package unnamed;

import com.google.android.gms.common.ConnectionResult;

public final class ConnectionFailureTask implements Runnable {
    public final vn0 owner;


    public ConnectionFailureTask(vn0 client) {
        this.owner = client;
    }

    @Override
    public final void run() {
        un0 callbacks = this.owner.v;
        ConnectionResult result = new ConnectionResult(4);
        ((hn0) callbacks).b(result);
    }
}
