package unnamed

import com.drabelix.card.maker.free.greetings.fragments.HomeFragment

/**
 * New discover banners were kept: the home list is built again from its first page, which puts the
 * banners first.
 */
class CacheBannersTask(val fragment: HomeFragment) : Runnable {
    override fun run() {
        if (fragment.view != null) {
            fragment.loadCachedCategories()
        }
    }
}
