package unnamed

import android.content.Intent
import com.google.android.material.tabs.TabLayout

class TabSwitchListener(
    val fragment: UsersFragment
) : TabLayout.OnTabSelectedListener {
    /**
     * Every selection updates the fragment, but only a position other than 0 broadcasts a switch.
     */
    override fun onTabSelected(tab: TabLayout.Tab) {
        fragment.selectTab(tab.position)

        if (tab.position != 0) {
            val callback = Intent()
            callback.action = Constants.ACTION_TAB_SWITCH
            fragment.requireActivity().sendBroadcast(callback)
        }
    }

    /**
     * The other two callbacks are not needed.
     */
    override fun onTabUnselected(tab: TabLayout.Tab) {}
    override fun onTabReselected(tab: TabLayout.Tab) {}
}
