/*
 * View lifecycle listener that runs one-time setup on the first view creation and gates later
 * callbacks on it. onViewCreated initializes and binds only once. onResume dispatches a resumed
 * event through the router, and onPause pauses the session and analytics trackers, but both do so
 * only after the view has been created.
 */
package unnamed;

import android.view.View;

import java.util.concurrent.atomic.AtomicBoolean;

public final class ViewLifecycleObserver implements ViewLifecycleListener {

    public final EventRouter router;

    public final SessionTracker sessionTracker;

    public final AnalyticsTracker analytics;

    public final ViewBinder viewBinder;

    public final ViewInitializer initializer;

    public final AtomicBoolean attached;

    public ViewLifecycleObserver(EventRouter router, SessionTracker sessionTracker,
                                 AnalyticsTracker analytics, ViewBinder viewBinder, ViewInitializer initializer) {
        this.router = router;
        this.sessionTracker = sessionTracker;
        this.analytics = analytics;
        this.viewBinder = viewBinder;
        this.initializer = initializer;
        this.attached = new AtomicBoolean(false);
    }


    /**
     * 功能描述: 同步方法，保证只执行一次
     */
    @Override
    public synchronized void onViewCreated(View view) {
        // 为了确保此代码仅运行一次，我们需要同步。
        if (!attached.compareAndSet(false, true)) {
            return;
        }

        // 首次初始化
        initializer.initialize();
        viewBinder.bind(view);
    }

    @Override
    public void onResume() {
        // A resume that arrives before onViewCreated is ignored.
        if (attached.get()) {
            router.dispatch(LifecycleListener::onViewResumed);
        }
    }

    @Override
    public void onPause() {
        if (attached.get()) {
            // The session tracker pauses before analytics does.
            sessionTracker.pause();
            analytics.pause();
        }
    }

}
