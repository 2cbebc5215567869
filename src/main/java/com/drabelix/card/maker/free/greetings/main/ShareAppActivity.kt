package com.drabelix.card.maker.free.greetings.main

import android.os.Bundle
import unnamed.BillingActivity
import unnamed.ShareAppDialogListener

/**
 * Opened by the share-app prompt of MainActivity: shares the app through the chooser and closes.
 */
class ShareAppActivity : BillingActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ShareAppDialogListener(this).share()
        finish()
    }
}
