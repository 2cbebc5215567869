package com.drabelix.card.maker.free.greetings.main

import android.os.Bundle
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.drabelix.card.maker.free.greetings.R
import unnamed.BillingActivity
import unnamed.ProSaleCloseListener
import unnamed.ProSaleInfoListener
import unnamed.ProSaleSubmitListener

class ProSaleSuccessActivity : BillingActivity() {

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
        setContentView(R.layout.activity_pro_sale_success)

        findViewById<AppCompatImageView>(R.id.imageViewClosePro)
            .setOnClickListener(ProSaleCloseListener(this))
        findViewById<AppCompatImageView>(R.id.imageViewInfoPro)
            .setOnClickListener(ProSaleInfoListener(this))
        findViewById<AppCompatTextView>(R.id.textViewProSubmit)
            .setOnClickListener(ProSaleSubmitListener(this))

        // The message comes from the "PRO_SUCCESS_MESSAGE" preference. If reading fails, the error
        // is logged and the layout's own text stays.
        try{
            findViewById<AppCompatTextView>(R.id.textViewProContent2)
                .text = getPreferenceHelper().readString("PRO_SUCCESS_MESSAGE")
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

}
