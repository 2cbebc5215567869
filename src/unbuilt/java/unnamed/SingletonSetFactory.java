/*
 * Provides a set of listener registrations whose contents depend on the JSON provider. It returns
 * an empty set when the JSON is null, and otherwise a singleton set with a ProvidedValue pairing
 * the listener with the default executor. The returned set is never null.
 */
package unnamed;

import java.util.Collections;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.Executor;

import org.json.JSONObject;

public final class SingletonSetFactory implements ValueFactory {
    public final ValueProvider<JSONObject> jsonProvider;
    public final ValueProvider<ConfigListener> primaryProvider;

    public SingletonSetFactory(ValueProvider<ConfigListener> provider, ValueProvider<Executor> executorProvider, ValueProvider<JSONObject> jsonProvider) {
        this.primaryProvider = provider;
        this.jsonProvider = jsonProvider;
    }

    @Override
    public final Object get() {
        ConfigListener listener = this.primaryProvider.get();
        // The executor comes from the static ExecutorHolder.defaultExecutor, not from a provider,
        // and a null there throws before the JSON is read.
        ExecutorDefaults executor = ExecutorHolder.defaultExecutor;
        Objects.requireNonNull(executor, "Cannot return null from a non-@Nullable @Provides method");
        JSONObject json = this.jsonProvider.get();
        // The listener is fetched even when the JSON is null and the empty set is returned.
        Set set = json == null ? Collections.emptySet() : Collections.singleton(new ProvidedValue<>(listener, executor));
        Objects.requireNonNull(set, "Cannot return null from a non-@Nullable @Provides method");
        return set;
    }
}
