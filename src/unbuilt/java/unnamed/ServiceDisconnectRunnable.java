/*
 * Runnable that, when run, reports state code 2 with the text "Service disconnected" to the stored
 * ServiceConnectionLogger.
 */
package unnamed;

public final class ServiceDisconnectRunnable implements Runnable {
    public final ServiceConnectionLogger dispatcher;

    public ServiceDisconnectRunnable(ServiceConnectionLogger serviceConnectionLogger) {
        this.dispatcher = serviceConnectionLogger;
    }

    @Override
    public final void run() {
        ServiceConnectionLogger serviceConnectionLogger = this.dispatcher;
        serviceConnectionLogger.notifyState(2, "Service disconnected");
    }
}
