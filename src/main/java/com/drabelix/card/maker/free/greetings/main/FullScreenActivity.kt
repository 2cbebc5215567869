/*
 * Shows one image full screen with the system bars hidden, taking its URI string from the "path"
 * extra, and closes when the image is tapped.
 */
package com.drabelix.card.maker.free.greetings.main

import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.Window
import android.view.WindowManager
import com.drabelix.card.maker.free.greetings.R
import kotlinx.android.synthetic.main.activity_full_screen.*
import unnamed.BillingActivity

class FullScreenActivity : BillingActivity() {
    companion object {
        const val DEFAULT_VALUE = 0
    }

    var imagePath: String? = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        // A window feature must be requested before content is set, so this comes ahead of
        // super.onCreate and setContentView.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE)
        super.onCreate(savedInstanceState)
        this.window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        val decorView: View = window.decorView
        val uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_FULLSCREEN or
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                // IMMERSIVE_STICKY lets a swipe show the bars briefly, and they hide again on
                // their own.
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        decorView.systemUiVisibility = uiOptions
        setContentView(R.layout.activity_full_screen)
        try {
            // A missing extras bundle throws and is logged, leaving an empty screen with no tap
            // handler.
            imagePath = intent.extras!!.getString("path")
            imageViewLarge.setImageURI(Uri.parse(imagePath))
            imageViewLarge.isSelected = true
            imageViewLarge.setOnClickListener {
                finish()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
