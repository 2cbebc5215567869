/*
 * Shows a two-page pager of saved stories and favorites, driven by custom header text views while
 * the TabLayout stays hidden. onViewCreated registers a broadcast receiver, fills the adapter,
 * links the pager and tabs, wires the header clicks and then calls selectTab to start on the saved
 * page. onDestroyView unregisters the receiver. selectTab both moves the pager and restyles the
 * headers, so the page order in the adapter must match TAB_SAVED and position 1.
 */
package unnamed

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.drabelix.card.maker.free.greetings.R
import com.drabelix.card.maker.free.greetings.base.MyApplication
import com.drabelix.card.maker.free.greetings.fragments.FavoritesFragment

open class UsersFragment : BaseFragment() {

    companion object {
        /**
         * Index of the saved page; it matches the first fragment added to the adapter and the
         * first tab.
         */
        const val TAB_SAVED = 0

    }

    /**
     * Set in onViewCreated, so reading it before then throws.
     */
    lateinit var topPagerAdapter: TopPagerAdapter

    // Moves the pager back to the first page when the reset broadcast arrives
    val tabResetReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (intent != null) {
                val action = intent.action

                if (action == Constants.ACTION_RESET_USERS_TAB) {
                    // Jumps straight to the first page without animation and does not call
                    // selectTab, so the header colors are not updated here.
                    view!!.findViewById<ViewPager>(ViewIds.viewPagerUsers).setCurrentItem(0, false)
                }

            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager adds the view to the container
        // itself.
        return inflater.inflate(R.layout.fragment_users, container, false)
    }


    override fun onDestroyView() {
        // The flag avoids unregistering a receiver that is not registered, which Android rejects
        // with an IllegalArgumentException.
        if (isReceiverRegistered) {
            isReceiverRegistered = false
            requireActivity().unregisterReceiver(tabResetReceiver)
        }
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The receiver is registered on the activity, so it would outlive this view unless
        // onDestroyView removes it.
        if (!isReceiverRegistered) {
            val filter = IntentFilter()
            filter.addAction(Constants.ACTION_RESET_USERS_TAB)
            requireActivity().registerReceiver(tabResetReceiver, filter)
            isReceiverRegistered = true
        }

        // Pager setup and header click wiring sit in separate try blocks, so a failure in one
        // still lets the other and the final selectTab run.
        try {
            topPagerAdapter = TopPagerAdapter(childFragmentManager)
            // Insertion order sets the page indices: StorySavedFragment is page 0 (TAB_SAVED) and
            // FavoritesFragment is page 1.
            topPagerAdapter.fragments.add(StorySavedFragment())
            topPagerAdapter.fragments.add(FavoritesFragment())



            requireView().findViewById<ViewPager>(ViewIds.viewPagerUsers)
                .setAdapter(topPagerAdapter)

            // A limit of 1 keeps one page on each side of the current one alive, so with two pages
            // both stay loaded.
            requireView().findViewById<ViewPager>(ViewIds.viewPagerUsers)
                .offscreenPageLimit = 1

            // Tabs are added in the same order as the pages, so tab index and page index agree.
            requireView().findViewById<TabLayout>(ViewIds.tabLayoutUsers).addTab(
                requireView().findViewById<TabLayout>(ViewIds.tabLayoutUsers).newTab()
                    .setText(MyApplication.getInstance().context!!.getString(R.string.label_saved))
            )



            requireView().findViewById<TabLayout>(ViewIds.tabLayoutUsers).addTab(
                requireView().findViewById<TabLayout>(ViewIds.tabLayoutUsers).newTab()
                    .setText(MyApplication.getInstance().context!!.getString(R.string.label_favorites))
            )

            // Keeps the TabLayout's selected tab in step when the user swipes the pager.
            requireView().findViewById<ViewPager>(ViewIds.viewPagerUsers).addOnPageChangeListener(
                    TabLayout
                            .TabLayoutOnPageChangeListener( requireView().findViewById<TabLayout>(ViewIds.tabLayoutUsers) )
            )


            requireView().findViewById<TabLayout>(ViewIds.tabLayoutUsers).addOnTabSelectedListener(
                    TabSwitchListener(
                            this
                    )
            )

            setupTabLayout(requireView().findViewById<TabLayout>(ViewIds.tabLayoutUsers))


        } catch (e: Exception) {
            e.printStackTrace()
        }

        try {

            requireView().findViewById<AppCompatTextView>(ViewIds.textViewTabSaved)
                .setOnClickListener(
                        SavedTabClickListener(
                                this
                        )
                )

            requireView().findViewById<AppCompatTextView>(ViewIds.textViewTabFavorites)
                .setOnClickListener(
                        FavoritesTabClickListener(
                                this
                        )
                )
        } catch (e: Exception) {
            e.printStackTrace()
        }


        // Starts on the saved page and styles its header; this runs even if either try block above
        // failed.
        selectTab(TAB_SAVED)
    }


    /**
     * Moves the pager with a smooth scroll, then restyles the headers: the chosen one gets white
     * text and the gradient background, the others get text_color_2 and no background. For
     * example, selectTab(1) shows FavoritesFragment and highlights textViewTabFavorites. Only 0
     * and 1 restyle the headers; other positions just move the pager, and textViewTabPurchase is
     * always shown unselected.
     */
    fun selectTab(position: Int) {

        try {

            requireView().findViewById<ViewPager>(ViewIds.viewPagerUsers)
                .setCurrentItem(position, true)

            if (position == TAB_SAVED) {
                requireView().findViewById<AppCompatTextView>(ViewIds.textViewTabSaved)
                    .setTextColor(ContextCompat.getColor(requireContext(), R.color.white))
                requireView().findViewById<AppCompatTextView>(ViewIds.textViewTabFavorites)
                    .setTextColor(ContextCompat.getColor(requireContext(), R.color.text_color_2))
                requireView().findViewById<AppCompatTextView>(ViewIds.textViewTabPurchase)
                    .setTextColor(ContextCompat.getColor(requireContext(), R.color.text_color_2))



                requireView().findViewById<AppCompatTextView>(ViewIds.textViewTabSaved)
                    .setBackgroundResource(R.drawable.tab_gradient_bg)
                // A resource id of 0 clears the background.
                requireView().findViewById<AppCompatTextView>(ViewIds.textViewTabFavorites)
                    .setBackgroundResource(0)
                requireView().findViewById<AppCompatTextView>(ViewIds.textViewTabPurchase)
                    .setBackgroundResource(0)

            } else if (position == 1) {
                requireView().findViewById<AppCompatTextView>(ViewIds.textViewTabSaved)
                    .setTextColor(
                        ContextCompat.getColor(
                            requireContext(),
                            R.color.text_color_2
                        )
                    )
                requireView().findViewById<AppCompatTextView>(ViewIds.textViewTabFavorites)
                    .setTextColor(ContextCompat.getColor(requireContext(), R.color.white))
                requireView().findViewById<AppCompatTextView>(ViewIds.textViewTabPurchase)
                    .setTextColor(
                        ContextCompat.getColor(
                            requireContext(),
                            R.color.text_color_2
                        )
                    )




                requireView().findViewById<AppCompatTextView>(ViewIds.textViewTabSaved)
                    .setBackgroundResource(0)
                requireView().findViewById<AppCompatTextView>(ViewIds.textViewTabFavorites)
                    .setBackgroundResource(R.drawable.tab_gradient_bg)
                requireView().findViewById<AppCompatTextView>(ViewIds.textViewTabPurchase)
                    .setBackgroundResource(0)

            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * The header texts are the tabs the user sees; the TabLayout stays hidden and only keeps the
     * pager and the headers in step.
     */
    fun setupTabLayout(tabLayout: TabLayout) {
        tabLayout.visibility = View.GONE
    }

    /**
     * getCount follows the list size, so it reads 2 after onViewCreated adds both fragments and 0
     * before that.
     */
    inner class TopPagerAdapter(fm: FragmentManager) : BasePagerAdapter(fm) {
        override val fragments = ArrayList<Fragment>()
        override fun getCount() = fragments.size


    }
}
