package com.drabelix.card.maker.free.greetings.main

import unnamed.UsersFragment

/**
 * The "my cards" tab of MainActivity: UsersFragment (saved cards and favourites).
 */
class CardFragmentMain : UsersFragment()
