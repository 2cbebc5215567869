package com.drabelix.card.maker.free.greetings.views.snappysmoothscroller

/**
 * Where a smooth scroll leaves its target: at the start, the end or the centre of the list, or
 * only just visible (the default).
 */
enum class SnapType {
    START,
    END,
    CENTER,
    VISIBLE
}
