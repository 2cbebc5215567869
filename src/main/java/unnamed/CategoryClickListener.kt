package unnamed

import android.os.Bundle
import android.view.View
import com.drabelix.card.maker.free.greetings.fragments.CardsFragment
import com.drabelix.card.maker.free.greetings.main.MainActivity

class CategoryClickListener(val adapter: FeaturedAdapter, val position: Int) :
    View.OnClickListener {
    /**
     * Opens CardsFragment for the tapped category, passing index 2 and that item.
     */
    override fun onClick(view: View) {
        val bundle = Bundle()
        bundle.putInt("index", 2)
        bundle.putSerializable("item", this.adapter.stringsList.get(this.position))
        (this.adapter.activity as MainActivity).showFragment(CardsFragment(), bundle, true)
    }
}
