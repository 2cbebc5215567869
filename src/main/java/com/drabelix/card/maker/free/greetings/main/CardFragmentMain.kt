package com.drabelix.card.maker.free.greetings.main

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.drabelix.card.maker.free.greetings.R
import unnamed.UsersFragment

/**
 * The "my cards" tab of MainActivity: hosts UsersFragment (saved cards and favourites).
 */
class CardFragmentMain : Fragment(R.layout.fragment_host) {
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        if (savedInstanceState == null) {
            childFragmentManager.beginTransaction().replace(R.id.frameHost, UsersFragment()).commit()
        }
    }
}
