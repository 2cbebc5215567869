/*
 * Lays out search results in a vertical staggered grid of two columns that scrolls only up and
 * down.
 */
package com.drabelix.card.maker.free.greetings.fragments

import android.annotation.SuppressLint
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

@SuppressLint("WrongConstant")
class SearchLayoutManager : StaggeredGridLayoutManager(
    2,
    RecyclerView.VERTICAL
) {
    override fun canScrollHorizontally(): Boolean {
        return false
    }

    override fun canScrollVertically(): Boolean {
        return true
    }

    /**
     * Returning false turns off predictive item animations for this grid.
     */
    override fun supportsPredictiveItemAnimations(): Boolean {
        return false
    }
}
