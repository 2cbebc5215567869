/*
 * Binder interface that delivers a named result with extras to a result receiver.
 */
package unnamed;

import android.os.Bundle;
import android.os.IInterface;

public interface ResultCallbackService extends IInterface
{
    void deliverResult(final String name, final Bundle extras, final ResultReceiverStub receiver);
}
