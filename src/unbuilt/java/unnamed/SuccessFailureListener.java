/*
 * Callback that tells its owner's callback that work completed on success, whatever the Boolean
 * says; onFailure does nothing.
 */
package unnamed;

import org.checkerframework.checker.nullness.compatqual.NullableDecl;

public final class SuccessFailureListener implements SuccessFailureCallback
{
    public final CallbackOwner owner;
    
    public SuccessFailureListener(final CallbackOwner owner) {
        this.owner = owner;
    }
    
    @Override
    public final void onFailure(final Throwable t) {
    }
    
    @Override
    public final void onSuccess(@NullableDecl final Object o) {
        final Boolean result = (Boolean)o;
        this.owner.callback.notifyComplete();
    }
}
