package com.drabelix.card.maker.free.greetings.main

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.drabelix.card.maker.free.greetings.R
import com.drabelix.card.maker.free.greetings.fragments.HomeFragment

/**
 * The "discover" tab of MainActivity, its home page: hosts HomeFragment.
 */
class CardFragmentDiscoverMain : Fragment(R.layout.fragment_host) {
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        if (savedInstanceState == null) {
            childFragmentManager.beginTransaction().replace(R.id.frameHost, HomeFragment()).commit()
        }
    }
}
