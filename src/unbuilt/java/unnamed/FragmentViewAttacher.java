/*
 * FragmentManager callback that waits for one specific fragment and then hands that fragment's
 * view and the stored FrameLayout to the adapter.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager2.adapter.FragmentStateAdapter;

public class FragmentViewAttacher extends FragmentManager.k {

    public final Fragment fragment;

    public final FragmentStateAdapter adapter;

    public final FrameLayout layout;

    public FragmentViewAttacher(
            FragmentStateAdapter fragmentStateAdapter,
            Fragment fragment,
            FrameLayout frameLayout
    ) {
        this.adapter = fragmentStateAdapter;
        this.fragment = fragment;
        this.layout = frameLayout;
    }

    @Override
    public void b(FragmentManager fm, Fragment f, View v, Bundle savedInstanceState) {
        // Events for other fragments are ignored. For the fragment given at construction, this
        // callback is passed to fm.r0 before adapter.s receives v and the layout, so that step
        // comes first.
        if (f == this.fragment) {
            fm.r0(this);
            this.adapter.s(v, this.layout);
        }
    }

}
