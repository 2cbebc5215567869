package unnamed

import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import com.drabelix.card.maker.free.greetings.fragments.CardsFragment
import com.drabelix.card.maker.free.greetings.fragments.HomeFragment
import com.drabelix.card.maker.free.greetings.main.MainActivity
import com.drabelix.card.maker.free.greetings.model.DataBean

/**
 * A tap on a home category row opens its cards: CardsFragment in category mode (index 1) with the
 * category and its subcategory strip on "All" (type -1).
 */
class SearchItemClickListener(val fragment: HomeFragment) : AdapterView.OnItemClickListener {
    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        try {
            val bundle = Bundle()
            bundle.putInt("index", 1)
            bundle.putInt("type", -1)
            bundle.putSerializable("item", fragment.items[position] as DataBean)
            (fragment.requireActivity() as MainActivity).showFragment(CardsFragment(), bundle, true)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
