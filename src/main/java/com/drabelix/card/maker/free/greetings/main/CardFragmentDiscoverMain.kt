package com.drabelix.card.maker.free.greetings.main

import com.drabelix.card.maker.free.greetings.fragments.HomeFragment

/**
 * The "discover" tab of MainActivity, its home page: HomeFragment.
 */
class CardFragmentDiscoverMain : HomeFragment()
