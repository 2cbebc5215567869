/*
 * Dialog key listener: the back key cancels the given AlertDialog and consumes the event, while
 * other keys return false for default handling.
 */
package com.drabelix.card.maker.free.greetings.fragments

import android.content.DialogInterface
import android.view.KeyEvent
import androidx.appcompat.app.AlertDialog

internal class BackKeyListener(
	private val dialog: AlertDialog
) : DialogInterface.OnKeyListener {

	override fun onKey(
		dialogInterface: DialogInterface,
		keyCode: Int,
		event: KeyEvent
	): Boolean {
		if(keyCode == KeyEvent.KEYCODE_BACK) {
			dialog.cancel()
			return true
		}
		return false
	}
}
