package com.drabelix.card.maker.free.greetings.main

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.drabelix.card.maker.free.greetings.R
import com.drabelix.card.maker.free.greetings.fragments.CardsFragment

/**
 * The "all cards" tab of MainActivity: hosts CardsFragment over every card (index 0).
 */
class CategoryFragmentMain : Fragment(R.layout.fragment_host) {
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        if (savedInstanceState == null) {
            val fragment = CardsFragment()
            fragment.arguments = Bundle().apply { putInt("index", 0) }
            childFragmentManager.beginTransaction().replace(R.id.frameHost, fragment).commit()
        }
    }
}
