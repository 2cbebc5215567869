package com.drabelix.card.maker.free.greetings.views.snappysmoothscroller

/**
 * Where a smooth scroll leaves its target item: just visible, at the start, at the end or centred.
 */
enum class SnapType {
    VISIBLE, START, END, CENTER
}
