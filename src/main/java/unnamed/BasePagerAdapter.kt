package unnamed

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

/**
 * A pager of the fragments in a list, page i showing fragments[i].
 */
abstract class BasePagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {
    abstract val fragments: List<Fragment>

    override fun getItem(position: Int): Fragment {
        return fragments[position]
    }
}
