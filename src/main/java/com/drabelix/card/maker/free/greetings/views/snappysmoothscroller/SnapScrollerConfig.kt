/*
 * Contract for configuring a snapping smooth scroll; the snap type and interpolator setters accept
 * null.
 */
package com.drabelix.card.maker.free.greetings.views.snappysmoothscroller

import android.view.animation.Interpolator

interface SnapScrollerConfig {
    fun setSnapType(snapType: SnapType?)
    fun setInterpolator(interpolator: Interpolator?)
    fun setDuration(duration: Int)
    fun setTargetPosition(targetPosition: Int)
    fun setOffset(offset: Int)
}
