/*
 * Callback for a future that yields PendingFutures. On success, it chains the listed futures one
 * after another on the owner's executor and reports the end of the chain to a completion callback.
 * On failure, it passes the error to the delegate and marks the owner as failed.
 */
package unnamed;

import java.util.List;
import java.util.concurrent.Executor;

public final class ChainedFutureCallback implements FutureCallback {

    
    public final FutureCallback delegate;

    
    public final ChainedLoader owner;

    public ChainedFutureCallback(ChainedLoader listener, FutureCallback delegate) {
        owner = listener;
        this.delegate = delegate;
    }

    @Override
    public final void onSuccess(Object result) {
        PendingFutures chainedPromises = (PendingFutures) result;
        ChainedLoader listener = this.owner;
        List originalFutures = chainedPromises.futures;
        FutureCallback delegate = this.delegate;
        // A null or empty list posts EmptyChainRunnable to the executor and builds no chain.
        if (originalFutures == null || originalFutures.isEmpty()) {
            listener.executor.execute(new EmptyChainRunnable(delegate));
            return;
        }
        // A future already resolved with null gives the first step something to follow.
        ListenableFuture currentFuture = FutureUtils.immediateFuture(null);

        // Each step runs after the previous one, whether it succeeded or failed.
        for (ListenableFuture next : (List<ListenableFuture>) originalFutures) {
            // Each link wraps the previous future with FailureHandler, which catches any
            // Throwable, and then continues with RetryStep for the next listed future.
            currentFuture = FutureUtils.transformAsync(
                    FutureUtils.catching(currentFuture, Throwable.class, new FailureHandler(delegate), listener.executor),
                    new RetryStep(listener, delegate, next), listener.executor);
        }

        ChainCompletionCallback completion = new ChainCompletionCallback(listener, delegate);
        Executor executor = listener.executor;
        // The listener is attached to the last future only, so the completion callback runs once,
        // after every step.
        currentFuture.addListener(new CallbackListener<>(currentFuture, completion), executor);
    }

    @Override
    public final void onFailure(Throwable error) {
        
        // The delegate hears the error before notifyFailed updates the owner.
        this.delegate.onFailure(error);

        
        ChainedLoader.notifyFailed(owner);
    }
}
