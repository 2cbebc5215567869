/*
 * A LinearLayoutManager subclass that measures children automatically and reports that it can
 * scroll vertically but never horizontally.
 */
package com.drabelix.card.maker.free.greetings.fragments

import androidx.recyclerview.widget.LinearLayoutManager

internal class HomeStubLayoutManager protected constructor()
    : LinearLayoutManager(null, 0, false) {
    override fun isAutoMeasureEnabled(): Boolean {
        return true
    }

    override fun canScrollHorizontally(): Boolean {
        return false
    }

    override fun canScrollVertically(): Boolean {
        return true
    }
}
