package com.drabelix.card.maker.free.greetings.fragments

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

/**
 * The saved cards grid of My cards: two columns, scrolling vertically.
 */
class StorySavedLayoutManager : StaggeredGridLayoutManager(2, RecyclerView.VERTICAL)
