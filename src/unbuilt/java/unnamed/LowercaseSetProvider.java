/*
 * Provider returning a new HashSet holding the delegate's label lowercased with Locale.ROOT.
 */
package unnamed;

import java.util.HashSet;
import java.util.Locale;

public final class LowercaseSetProvider implements ValueProvider {
    public final LabelHolder delegate;

    public LowercaseSetProvider(LabelHolder delegate) {
        this.delegate = delegate;
    }

    @Override
    public final Object get() {
        LabelHolder delegate = this.delegate;
        HashSet set = new HashSet<>();
        // ROOT makes lowercasing the same on every device locale, so "TITLE" becomes "title" even
        // under a Turkish locale.
        set.add(delegate.label.toLowerCase(Locale.ROOT));
        return set;
    }
}
