/*
 * Finds the distinct root views of registered sessions whose views are attached, shown and have no
 * fully transparent ancestor. It sorts those roots by ascending z and passes each one, with the
 * delegate visitor and the JSON object, to the visit callback.
 */
package unnamed;

import android.view.View;
import android.view.ViewParent;

import java.util.ArrayList;
import java.util.Collection;
import java.util.IdentityHashMap;

import org.json.JSONObject;

public final class RootViewVisitor implements ViewVisitor {
    public final ViewVisitor delegate;

    public RootViewVisitor(ViewVisitor viewVisitor) {
        this.delegate = viewVisitor;
    }

    @Override
    public final JSONObject getState(View view) {
        throw null;
    }

    @Override
    public final void visitChildren(View view, JSONObject jSONObject, VisitCallback visitCallback, boolean z) {
        ArrayList arrayList = new ArrayList();
        SessionRegistry sessionRegistry = SessionRegistry.instance;
        // With no registry the list stays empty and nothing is visited.
        if (sessionRegistry != null) {
            Collection<TrackedSession> sessions = sessionRegistry.getSessions();
            int size = sessions.size();
            // An identity map, so two roots count as one only when they are the same object; the
            // capacity is sized from the number of sessions.
            IdentityHashMap identityHashMap = new IdentityHashMap((size * 2) + 3);
            sessionLoop:
            for (TrackedSession session : sessions) {
                View sessionView = session.getView();
                // Skips sessions with no view, or whose view is detached or not shown.
                if (sessionView != null && sessionView.isAttachedToWindow() && sessionView.isShown()) {
                    View view2 = sessionView;
                    // Climbs through View parents only and stops at the first parent that is not a
                    // View.
                    while (view2 != null) {
                        // a fully transparent ancestor hides the view
                        if (view2.getAlpha() == 0.0f) {
                            continue sessionLoop;
                        }
                        ViewParent parent = view2.getParent();
                        if (parent instanceof View) {
                            view2 = (View) parent;
                        } else {
                            view2 = null;
                        }
                    }
                    View rootView = sessionView.getRootView();
                    // Adds each root once, even when several sessions share it.
                    if (rootView != null && !identityHashMap.containsKey(rootView)) {
                        identityHashMap.put(rootView, rootView);
                        float z2 = rootView.getZ();
                        // keep the root views ordered by ascending z
                        int size2 = arrayList.size();
                        // Insertion step: a new root goes after every root with equal or lower z,
                        // so ties keep session order. For example, z values 0, 4, then 2 end up as
                        // 0, 2, 4.
                        while (size2 > 0 && ((View) arrayList.get(size2 - 1)).getZ() > z2) {
                            size2--;
                        }
                        arrayList.add(size2, rootView);
                    }
                }
            }
        }
        int size3 = arrayList.size();
        // The cast requires a TreeVisitCallback; roots are visited lowest z first.
        for (int i2 = 0; i2 < size3; i2++) {
            ((TreeVisitCallback) visitCallback).onVisit((View) arrayList.get(i2), this.delegate, jSONObject);
        }
    }
}
