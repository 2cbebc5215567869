/*
 * Action command that sets an app bar to the expanded or collapsed state fixed at construction.
 */
package unnamed;

import android.view.View;

import com.google.android.material.appbar.AppBarLayout;

public class AppBarExpandCallback implements ViewActionCommand {
    public final AppBarLayout appBarLayout;
    public final boolean expanded;

    public AppBarExpandCallback(AppBarLayout.BaseBehavior baseBehavior, AppBarLayout appBarLayout, boolean z) {
        this.appBarLayout = appBarLayout;
        this.expanded = z;
    }

    @Override
    public boolean perform(View view, ViewActionCommand.Arguments arguments) {
        this.appBarLayout.setExpanded(this.expanded);
        // Returning true reports the action as handled.
        return true;
    }
}
