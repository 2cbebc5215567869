/*
 * Runnable that sets the adapter's j field to false and then calls u on it.
 */
package unnamed;

import androidx.viewpager2.adapter.FragmentStateAdapter;

public class AdapterUpdateRunnable implements Runnable {
    
    public final FragmentStateAdapter adapter;

    public AdapterUpdateRunnable(FragmentStateAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void run() {
        // The field is cleared before u runs, so u sees j as false.
        adapter.j = false;
        adapter.u();
    }
}
