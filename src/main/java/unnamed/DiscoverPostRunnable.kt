package unnamed

import com.drabelix.card.maker.free.greetings.fragments.HomeFragment

/**
 * Rebinds the home list's last row (the "loading more" row just added) once the list is laid out.
 */
class DiscoverPostRunnable(val fragment: HomeFragment) : Runnable {
    override fun run() {
        try {
            fragment.discoverAdapter?.notifyItemRangeChanged(fragment.items.size - 1, 1)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
