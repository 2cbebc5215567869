/*
 * Provider that, on each a() call, assembles a qn2 from a source, a handler, a runnable and an
 * executor pulled from four injected providers.
 */
package unnamed;

import java.util.Objects;
import java.util.concurrent.Executor;

public final class SchedulerFactory implements zz4 {
    public final j05<fo2> sourceProvider;
    public final j05<os1> handlerProvider;
    public final j05<Runnable> runnableProvider;
    public final j05<Executor> executorProvider;

    public SchedulerFactory(j05<fo2> provider, j05<os1> provider2, j05<Runnable> provider3, j05<Executor> provider4) {
        this.sourceProvider = provider;
        this.handlerProvider = provider2;
        this.runnableProvider = provider3;
        this.executorProvider = provider4;
    }

    @Override
    public final Object a() {
        fo2 source = ((cq2) this.sourceProvider).a();
        // Three providers are cast to concrete types and reached through their inner fields; a
        // null handler fails on the next line with the quoted message.
        os1 handler = ((tn2) this.handlerProvider).a.a;
        Objects.requireNonNull(handler, "Cannot return null from a non-@Nullable @Provides method");
        return new qn2(source, handler, ((sn2) this.runnableProvider).a.b, this.executorProvider.a());
    }
}
