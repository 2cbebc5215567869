/*
 * Reports a service client's connection outcome from a stored error code. On code 0 it checks
 * readiness and reports error 8 only when the callback is not ready. On any other code it sets the
 * client to state 1 and reports that code along with any pending intent in the extras.
 */
package unnamed;

import android.app.PendingIntent;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;

public abstract class ConnectionResultCallback extends ResultTask
{
    public final int errorCode;
    public final Bundle extras;
    public final ServiceClient client;
    
    public ConnectionResultCallback(final ServiceClient client, final int errorCode, final Bundle extras) {
        super(client, Boolean.TRUE);
        this.client = client;
        this.errorCode = errorCode;
        this.extras = extras;
    }
    
    public abstract boolean isReady();
    
    public abstract void onConnectionResult(final ConnectionResult result);
    
    @Override
    public final void deliverResult(final Object o) {
        // Code 0 with isReady returning true ends without a report and without changing the
        // client's state.
        if (this.errorCode == 0) {
            if (!this.isReady()) {
                this.client.setState(1, null);
                this.onConnectionResult(new ConnectionResult(8, null));
            }
            return;
        }
        this.client.setState(1, null);
        final Bundle extras = this.extras;
        PendingIntent pendingIntent;
        // Null extras, or extras without a pendingIntent entry, give a null intent in the result.
        if (extras != null) {
            pendingIntent = (PendingIntent)extras.getParcelable("pendingIntent");
        }
        else {
            pendingIntent = null;
        }
        this.onConnectionResult(new ConnectionResult(this.errorCode, pendingIntent));
    }
    
    @Override
    public final void onCancel() {
    }
}
