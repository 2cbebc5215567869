package unnamed

import android.content.Context
import android.content.Intent
import android.os.SystemClock
import android.view.inputmethod.InputMethodManager
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.tabs.TabLayout
import com.drabelix.card.maker.free.greetings.R
import com.drabelix.card.maker.free.greetings.fragments.CardsFragment
import com.drabelix.card.maker.free.greetings.main.MainActivity

/** Tab select / reselect listener for the main screen's pager. */
class MainTabSelectedListener(private val activity: MainActivity) : TabLayout.OnTabSelectedListener {

    /**
     * Always hides the keyboard. When the tab's position is 1, it also sends the scroll-top
     * broadcast, debounced to 600 ms. A null tab throws at g!! and is printed.
     */
    override fun onTabReselected(g: TabLayout.Tab?) {
        try {
            val hostActivity = activity.activity
            val layoutMain = activity.findViewById<ConstraintLayout>(R.id.layoutMain)
            val inputManager = hostActivity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            inputManager.hideSoftInputFromWindow(layoutMain.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)

            if (g!!.position == 1) {
                val elapsedTime = 600L
                // lastClickTime is shared through AppConstants. A tap 400 ms after the last recorded
                // click is ignored, while one at 600 ms goes through.
                val time = SystemClock.elapsedRealtime() - AppConstants.lastClickTime
                if (time >= elapsedTime) {
                    // The time is recorded only when the broadcast fires, so ignored taps do not
                    // extend the wait.
                    AppConstants.lastClickTime = SystemClock.elapsedRealtime()
                    val intent = Intent()
                    intent.action = Constants.ACTION_TAB_SCROLL_TOP
                    activity.sendBroadcast(intent)
                    activity.findViewById<AppBarLayout>(R.id.appbarLayout).setExpanded(true, true)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onTabUnselected(g: TabLayout.Tab?) {}

    /**
     * Unlike onTabReselected, the AppBarLayout call and the keyboard hide run outside the try, so failures there
     * are not caught.
     */
    override fun onTabSelected(tab: TabLayout.Tab?) {
        activity.findViewById<AppBarLayout>(R.id.appbarLayout).setExpanded(true, true)
        val hostActivity = activity.activity
        val layoutMain = activity.findViewById<ConstraintLayout>(R.id.layoutMain)
        val inputManager = hostActivity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputManager.hideSoftInputFromWindow(layoutMain.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
        try {
            when (tab!!.position) {
                0 -> {
                    activity.findViewById<ViewPager2>(R.id.viewPagerMain).setCurrentItem(0, false)
                    val fragment = activity.pagerAdapter!!.fragments[0] as CardsFragment
                    // The pager attaches the page's fragment when it lays the page out, so the
                    // fragment is used once that layout has run.
                    activity.findViewById<ViewPager2>(R.id.viewPagerMain).post {
                        try {
                            val preferences = fragment.preferenceHelper
                            // The hint task is posted 500 ms later, only while KEY_TAB_HINT_SHOWN is
                            // false. Errors here are printed, and the broadcasts below still go out.
                            if (!preferences.readBoolean(Constants.KEY_TAB_HINT_SHOWN)) {
                                fragment.requireView().findViewById<RecyclerView>(R.id.recyclerViewCards)
                                    .postDelayed(ToolTipPositionTask(fragment), 500L)
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }

                1 -> {
                    activity.findViewById<ViewPager2>(R.id.viewPagerMain).setCurrentItem(1, false)
                }

                2 -> {
                    activity.findViewById<ViewPager2>(R.id.viewPagerMain).setCurrentItem(2, false)
                    val intent: Intent
                    // The broadcast action depends on isPremium.
                    if (!activity.isPro) {
                        intent = Intent()
                        intent.action = Constants.ACTION_TAB_TWO_DEFAULT
                    } else {
                        intent = Intent()
                        intent.action = Constants.ACTION_TAB_TWO_PREMIUM
                    }
                    // The Saved page registers its receiver when the pager lays the page out, so
                    // the request goes once that layout has run.
                    activity.findViewById<ViewPager2>(R.id.viewPagerMain).post { activity.sendBroadcast(intent) }
                }
            }

            // ACTION_TAB_CHANGED and then ACTION_TAB_UPDATED are sent for every position, including
            // values outside 0–2. A null tab skips both.
            val intent = Intent()
            intent.action = Constants.ACTION_TAB_CHANGED
            activity.sendBroadcast(intent)

            val intent2 = Intent()
            intent2.action = Constants.ACTION_TAB_UPDATED
            activity.sendBroadcast(intent2)

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
