package unnamed

import android.content.Intent
import com.google.android.material.tabs.TabLayout

class TabSwitchListener(
    val fragment: StickerFragment
) : TabLayout.d {
    /**
     * Every selection updates the fragment, but only a tab.d other than 0 broadcasts a switch.
     */
    override fun c(tab: TabLayout.g) {
        fragment.selectTab(tab.d)

        if (tab.d != 0) {
            val callback = Intent()
            callback.action = Constants.ACTION_TAB_SWITCH
            fragment.S0().sendBroadcast(callback)
        }
    }

    /**
     * The other two callbacks are not needed.
     */
    override fun a(tab: TabLayout.g) {}
    override fun b(tab: TabLayout.g) {}
}
