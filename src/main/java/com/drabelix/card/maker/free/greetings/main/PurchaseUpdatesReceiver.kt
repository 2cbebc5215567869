package com.drabelix.card.maker.free.greetings.main

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

/**
 * Play's "purchases updated" broadcast while a pro screen is open: that screen reloads the owned
 * purchases and its plans, as after a restore.
 */
class PurchaseUpdatesReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        when (context) {
            is ProActivity -> context.clearPremiumState(false)
            is ProSaleActivity -> context.updateBillingState(false)
        }
    }
}
