package unnamed

import com.drabelix.card.maker.free.greetings.fragments.HomeFragment

/**
 * Runs after the home page became visible: when nothing is shown and nothing is loading, the
 * categories load (cache first, then the server).
 */
class VisibilityTask(val fragment: HomeFragment) : Runnable {
    override fun run() {
        if (fragment.view != null && fragment.items.size == 0 && !fragment.isLoading) {
            fragment.loadCachedCategories()
        }
    }
}
