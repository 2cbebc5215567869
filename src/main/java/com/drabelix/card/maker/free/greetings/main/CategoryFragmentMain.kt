package com.drabelix.card.maker.free.greetings.main

import android.os.Bundle
import com.drabelix.card.maker.free.greetings.fragments.CardsFragment

/**
 * The "all cards" tab of MainActivity: CardsFragment over every card (index 0).
 */
class CategoryFragmentMain : CardsFragment() {
    init {
        arguments = Bundle().apply { putInt("index", 0) }
    }
}
