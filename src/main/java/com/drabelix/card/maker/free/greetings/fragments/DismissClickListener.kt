/*
 * Stateless shared button listener that dismisses whichever dialog was clicked, regardless of
 * button.
 */
package com.drabelix.card.maker.free.greetings.fragments

import android.content.DialogInterface

internal object DismissClickListener : DialogInterface.OnClickListener {

	override fun onClick(dialogInterface: DialogInterface, which: Int) {
		dialogInterface.dismiss()
	}
}
