/*
 * Loader factory that, for each request, stores the lifecycle owner and bundle in the shared
 * argument holder. It then fills a new builder from the component with the stored collaborators,
 * builds the loader pipeline and starts one request, returning its future. The holder is a single
 * object changed on every call, so a second call replaces the owner and extras from the first one.
 */
package unnamed;

import android.os.Bundle;
import android.view.ViewGroup;

public final class CardLoaderFactory extends BaseLoaderFactory<LoadedContent> {

    public final AppComponent component;

    public final LoaderArgs argsHolder;

    public final PresenterFactory presenterFactory;

    public final ContentDataSource dataSource;

    public final ScreenNavigator navigator;

    public final ViewProvider viewProvider;

    public final ViewGroup container;

    public CardLoaderFactory(AppComponent component, LoaderArgs argsHolder,
                             PresenterFactory presenterFactory, ContentDataSource dataSource, ScreenNavigator navigator, ViewProvider viewProvider,
                             ViewGroup container) {
        this.component = component;
        this.argsHolder = argsHolder;
        this.presenterFactory = presenterFactory;
        this.dataSource = dataSource;
        this.navigator = navigator;
        this.viewProvider = viewProvider;
        this.container = container;
    }

    @Override
    public final ListenableFuture<LoadedContent> createLoader(RequestContext lifecycleOwner, Bundle args) {
        
        LoaderBuilder builder = component.newLoaderBuilder();
        argsHolder.owner = lifecycleOwner;
        argsHolder.extras = args;
        
        builder.argsModule = new ArgsModule(argsHolder);
        
        builder.dataSource = dataSource;
        
        builder.presenterFactory = presenterFactory;
        
        
        builder.navigator = navigator;
        builder.viewProviderModule = new ViewProviderModule(viewProvider);
        builder.containerModule = new ContainerModule(container);
        RequestPipeline<LoadedContent> result = builder.build().loader();
        // createRequest builds the request that execute runs, and the future from execute is
        // returned as is.
        return result.execute(result.createRequest()); 
    }
}
