/*
 * Listens for page events and, for both a() and c(), calls the adapter callback's b(false),
 * ignoring the page index passed in.
 */
package unnamed;

import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

public class PageChangeCallback extends ViewPager2.g {

    public final FragmentStateAdapter.b stateCallback;

    public PageChangeCallback(FragmentStateAdapter.b b2) {
        this.stateCallback = b2;
    }

    @Override
    public void a(int i2) {
        stateCallback.b(false);
    }

    @Override
    public void c(int i2) {
        stateCallback.b(false);
    }
}
