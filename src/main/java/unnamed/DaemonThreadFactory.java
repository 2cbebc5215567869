/*
 * Thread factory that gives every thread it creates the same fixed name and the daemon flag chosen
 * at construction.
 */
package unnamed;

import java.util.concurrent.ThreadFactory;

public final class DaemonThreadFactory implements ThreadFactory {
    public final boolean daemon;
    public final String threadName;

    public DaemonThreadFactory(String threadName, boolean daemon) {
        this.threadName = threadName;
        this.daemon = daemon;
    }

    @Override // java.util.concurrent.ThreadFactory
    public final Thread newThread(Runnable runnable) {
        String str = this.threadName;
        boolean z = this.daemon;
        Thread thread = new Thread(runnable, str);
        // The flag must be set before the thread starts; daemon threads do not keep the JVM
        // running once all other threads have ended.
        thread.setDaemon(z);
        return thread;
    }
}
