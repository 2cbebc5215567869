/*
 * Shows the bitmap held by MyApplication inside a card whose aspect follows the "isPortrait"
 * extra, with touch listeners on the image and the root layout and a focus listener on the image.
 * A touch outside the window, or one that reaches onTouchEvent, closes the screen, and a finishing
 * pause fades out. onDestroy removes the bitmap from the image view.
 */
package com.drabelix.card.maker.free.greetings.main

import android.graphics.Bitmap
import android.os.Bundle
import android.view.MotionEvent
import android.view.Window
import androidx.appcompat.widget.AppCompatImageView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.bumptech.glide.Glide
import com.drabelix.card.maker.free.greetings.R
import com.drabelix.card.maker.free.greetings.base.MyApplication
import unnamed.BillingActivity
import unnamed.ImageFocusListener
import unnamed.ImageTouchListener
import unnamed.LayoutTouchListener

class PreviewActivity : BillingActivity() {

    var previewBitmap:Bitmap? = null

    override
    fun onBackPressed() {
        onBackPressedDispatcher.onBackPressed()
    }

    override
    fun onCreate(savedInstanceState: Bundle?) {
        // Must run before super.onCreate and setContentView, since window features can only be
        // requested before content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_preview)
        try{
            previewBitmap = MyApplication.getInstance().bitmap
            val constraintSet = (ConstraintSet())
            constraintSet.clone(findViewById<ConstraintLayout>(R.id.layoutPreview))
            // Portrait uses "H, 1:1.4", so the height is 1.4 times the card width, e.g. 300 px
            // wide gives 420 px; otherwise the card is square. A missing extras bundle throws and
            // is caught below.
            if(intent!!.extras!!.getBoolean("isPortrait" , false)) {
                constraintSet.setDimensionRatio(findViewById<CardView>(R.id.cardViewPreview).id, "H, " + "1" + ":" + "1.4")
            }
            else {
                constraintSet.setDimensionRatio(findViewById<CardView>(R.id.cardViewPreview).id, "H, " + "1" + ":" + "1")
            }
            constraintSet.applyTo(findViewById(R.id.layoutPreview))

            // thumbnail(0.5f) shows a half-size load first, then the full image.
            Glide.with(activity).asBitmap().load(previewBitmap)
                .thumbnail(0.5f)
                .into(findViewById<AppCompatImageView>(R.id.imageViewLarge))

            findViewById<AppCompatImageView>(R.id.imageViewLarge).setOnTouchListener(ImageTouchListener(this))
            findViewById<ConstraintLayout>(R.id.layoutPreview).setOnTouchListener(LayoutTouchListener(this))
            findViewById<AppCompatImageView>(R.id.imageViewLarge).onFocusChangeListener = ImageFocusListener.INSTANCE

        } catch (e: Exception) {
            e.printStackTrace()
        }
        // A touch outside the activity window finishes it.
        setFinishOnTouchOutside(true)
        onWindowFocusChanged(false)
    }

    override
    fun onDestroy() {
        try{
            // The image view drops its bitmap before teardown, while previewBitmap still holds the
            // reference; errors are only printed.
            findViewById<AppCompatImageView>(R.id.imageViewLarge).setImageBitmap(null)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        super.onDestroy()
    }

    override
    fun onPause() {
        super.onPause()
        if(isFinishing)
            // The fade runs only when the activity is finishing, not on ordinary pauses.
            overridePendingTransition(R.anim.fade_in_1, R.anim.fade_out_1)
    }

    override
    fun onStop() {
        super.onStop()
    }

    override
    /**
     * Any touch that reaches the activity finishes twice: once directly and once through
     * onBackPressed.
     */
    fun onTouchEvent(event: MotionEvent): Boolean {
        onBackPressedDispatcher.onBackPressed()
        onBackPressed()
        return super.onTouchEvent(event)
    }

}
