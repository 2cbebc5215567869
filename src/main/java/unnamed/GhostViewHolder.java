/*
 * Keeps a FrameLayout in a parent ViewGroup's overlay and registers it on that parent under the
 * ghost_view_holder tag, so that other code can find the holder and add views to it. The holder
 * removes itself from the overlay and clears the tag when its last child goes. After that, adding
 * a child throws. collectAncestors lists a view's chain of parents, from the root down.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import java.util.ArrayList;
import androidx.transition.R;

@SuppressLint({"ViewConstructor"})
public class GhostViewHolder extends FrameLayout {
    public static final int DEFAULT_STATE = 0;
    public boolean attached;
    public ViewGroup parentGroup;

    // The constructor attaches the holder right away: it sets the tag and adds the holder to the
    // overlay, so it starts in the attached state.
    public GhostViewHolder(ViewGroup parentGroup) {
        super(parentGroup.getContext());
        setClipChildren(false);
        this.parentGroup = parentGroup;
        parentGroup.setTag(R.id.ghost_view_holder, this);
        this.parentGroup.getOverlay().add(this);
        this.attached = true;
    }

    // Recursion runs before the add, so the outermost ViewGroup ancestor comes first and the view
    // itself comes last.
    public static void collectAncestors(View view, ArrayList<View> arrayList) {
        ViewParent parent = view.getParent();
        if (parent instanceof ViewGroup) {
            collectAncestors((View) parent, arrayList);
        }
        arrayList.add(view);
    }

    @Override
    public void onViewAdded(View view) {
        if (!this.attached) {
            throw new IllegalStateException("This GhostViewHolder is detached!");
        }
        super.onViewAdded(view);
    }

    @Override
    public void onViewRemoved(View view) {
        super.onViewRemoved(view);
        // Either test marks the last child as gone: the count may still include the removed view,
        // or it may already be zero.
        if ((getChildCount() == 1 && getChildAt(0) == view) || getChildCount() == 0) {
            this.parentGroup.setTag(R.id.ghost_view_holder, null);
            this.parentGroup.getOverlay().remove(this);
            this.attached = false;
        }
    }
}
