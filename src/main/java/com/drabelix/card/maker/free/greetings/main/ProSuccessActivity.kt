package com.drabelix.card.maker.free.greetings.main

import android.os.Bundle
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.drabelix.card.maker.free.greetings.R
import unnamed.BillingActivity
import unnamed.ProSuccessCloseListener
import unnamed.ProSuccessInfoListener
import unnamed.ProSuccessSubmitListener

class ProSuccessActivity : BillingActivity() {

    override
    /**
     * Back is routed only to t.a(). The superclass handler is not called.
     */
    fun onBackPressed() {
        t.a()
    }

    override
    fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pro_subscription)

        findViewById<AppCompatImageView>(R.id.imageViewClosePro)
            .setOnClickListener(ProSuccessCloseListener(this))
        findViewById<AppCompatImageView>(R.id.imageViewInfoPro)
            .setOnClickListener(ProSuccessInfoListener(this))
        findViewById<AppCompatTextView>(R.id.textViewProSubmit)
            .setOnClickListener(ProSuccessSubmitListener(this))

        // This reads the same "PRO_SUCCESS_MESSAGE" key as ProSaleSuccessActivity. If reading
        // fails, the error is logged and the layout's text remains.
        try{
            findViewById<AppCompatTextView>(R.id.textViewProContent2)
                .text = getPreferenceHelper().readString("PRO_SUCCESS_MESSAGE")
        } catch (e:Exception) {
            e.printStackTrace()
        }

    }

}
