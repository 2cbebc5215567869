/*
 * om2 subclass whose a() ignores the given set and always returns a pt2 over an empty set.
 */
package unnamed;

import android.view.View;

import java.util.Collections;
import java.util.Set;

public final class EmptyResultLoader extends om2 {
    public EmptyResultLoader(View view, eo2 delegate, d54 config) {
        // null is passed as the second base argument.
        super(view, null, delegate, config);
    }

    @Override
    public final pt2 a(Set<dy2<rt2>> set) {
        return new pt2(Collections.emptySet());
    }
}
