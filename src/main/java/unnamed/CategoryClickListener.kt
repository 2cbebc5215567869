package unnamed

import android.os.Bundle
import android.view.View
import com.drabelix.card.maker.free.greetings.fragments.CardsFragment
import com.drabelix.card.maker.free.greetings.main.MainActivity

class CategoryClickListener(val adapter: FeaturedAdapter, val position: Int) :
    View.OnClickListener {
    /**
     * Opens CardsFragment for the tapped category, passing index 1 (a category with its
     * subcategory strip, on "All": type -1) and that item. The featured items are categories
     * (home_featured), so index 2, the single-subcategory list, would find none of their cards.
     */
    override fun onClick(view: View) {
        val bundle = Bundle()
        bundle.putInt("index", 1)
        bundle.putInt("type", -1)
        bundle.putSerializable("item", this.adapter.categories.get(this.position))
        (this.adapter.activity as MainActivity).showFragment(CardsFragment(), bundle, true)
    }
}
