/*
 * Builds a new AssembledService on each get call from eight injected providers. Several providers
 * are cast to concrete provider types so that their create method, a component field or a nested
 * provider can be used directly. Providers of any other class make get throw ClassCastException.
 */
package unnamed;

public final class AssembledServiceFactory implements Supplier<AssembledService>
{
    public final Provider<MainWorker> mainWorkerProvider;
    public final Provider<BackgroundWorker> backgroundWorkerProvider;
    public final Provider<EventTracker> eventTrackerProvider;
    public final Provider<PolicyStore> policyStoreProvider;
    public final Provider<RuntimeSettings> settingsProvider;
    public final Provider<RequestBuilder> requestBuilderProvider;
    public final Provider<JobRegistry> jobRegistryProvider;
    public final Provider<ListenerSet> listenerSetProvider;
    
    public AssembledServiceFactory(final Provider<MainWorker> mainWorkerProvider, final Provider<BackgroundWorker> backgroundWorkerProvider, final Provider<EventTracker> eventTrackerProvider, final Provider<PolicyStore> policyStoreProvider, final Provider<RuntimeSettings> settingsProvider, final Provider<RequestBuilder> requestBuilderProvider, final Provider<JobRegistry> jobRegistryProvider, final Provider<ListenerSet> listenerSetProvider) {
        this.mainWorkerProvider = mainWorkerProvider;
        this.backgroundWorkerProvider = backgroundWorkerProvider;
        this.eventTrackerProvider = eventTrackerProvider;
        this.policyStoreProvider = policyStoreProvider;
        this.settingsProvider = settingsProvider;
        this.requestBuilderProvider = requestBuilderProvider;
        this.jobRegistryProvider = jobRegistryProvider;
        this.listenerSetProvider = listenerSetProvider;
    }
    
    @Override
    public final AssembledService get() {
        final MainWorker mainWorker = ((MainWorkerProvider)this.mainWorkerProvider).create();
        final BackgroundWorker backgroundWorker = ((BackgroundWorkerProvider)this.backgroundWorkerProvider).create();
        final EventTracker eventTracker = this.eventTrackerProvider.get();
        final PolicyStore policyStore = this.policyStoreProvider.get();
        // Settings are read straight from the module's component field, so the value is whatever
        // that component holds when get runs.
        final RuntimeSettings settings = ((SettingsModule)this.settingsProvider).component.settings;
        // Only the listeners provider nested inside listenerSetProvider is used, and its result is
        // wrapped in a fresh ListenerSet.
        return new AssembledService(mainWorker, backgroundWorker, eventTracker, policyStore, settings, ((RequestBuilderProvider)this.requestBuilderProvider).get(), this.jobRegistryProvider.get(), new ListenerSet(((SetProvider)((ListenerSetProvider)this.listenerSetProvider).listenersProvider).get()));
    }
}
