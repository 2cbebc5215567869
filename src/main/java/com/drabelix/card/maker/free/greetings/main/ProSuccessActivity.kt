/*
 * Shows the activity_pro_subscription screen. The close icon and the submit text both use
 * ProCloseClickListener, and the info icon uses ProInfoClickListener. The second content line
 * shows the string stored under "PRO_SUCCESS_MESSAGE".
 */
package com.drabelix.card.maker.free.greetings.main

import android.os.Bundle
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.drabelix.card.maker.free.greetings.R
import unnamed.BillingActivity
import unnamed.ProCloseClickListener
import unnamed.ProInfoClickListener

class ProSuccessActivity : BillingActivity() {

    override
    /**
     * Back is routed only to the back dispatcher. The superclass handler is not called.
     */
    fun onBackPressed() {
        onBackPressedDispatcher.onBackPressed()
    }

    override
    fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pro_subscription)

        findViewById<AppCompatImageView>(R.id.imageViewClosePro)
            .setOnClickListener(ProCloseClickListener(this))
        findViewById<AppCompatImageView>(R.id.imageViewInfoPro)
            .setOnClickListener(ProInfoClickListener(this))
        findViewById<AppCompatTextView>(R.id.textViewProSubmit)
            .setOnClickListener(ProCloseClickListener(this))

        // A failure reading the stored message is printed, and the layout's own text stays.
        try{
            findViewById<AppCompatTextView>(R.id.textViewProContent2)
                .text = storeUserData.readString("PRO_SUCCESS_MESSAGE")
        } catch (e:Exception) {
            e.printStackTrace()
        }

    }

}
