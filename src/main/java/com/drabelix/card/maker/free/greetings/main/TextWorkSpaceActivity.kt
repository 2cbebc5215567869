/*
 * Shows a full-screen editor for one piece of card text, filled from the launching intent's font,
 * text, index and alignment extras. onCreate sets the editor's text, gravity and typeface, then
 * attaches a touch listener, a save-row click listener and a text watcher, each built around this
 * activity. The save row starts visible only when the editor already holds text. The soft keyboard
 * is requested once, after the first layout pass. Going back skips the exit animation.
 */
package com.drabelix.card.maker.free.greetings.main

import android.content.Context
import android.graphics.Typeface
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewTreeObserver
import android.view.inputmethod.InputMethodManager
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatEditText
import androidx.constraintlayout.widget.ConstraintLayout
import com.drabelix.card.maker.free.greetings.R
import com.drabelix.card.maker.free.greetings.base.MyApplication
import java.io.File
import unnamed.BillingActivity
import unnamed.EditTextTouchListener
import unnamed.SaveButtonTextWatcher
import unnamed.SaveTextClickListener
import unnamed.StringUtils
import unnamed.TemplateFiles
import unnamed.ViewIds

class TextWorkSpaceActivity : BillingActivity(){
    var textIndex: Int = 0
    var alignment: Int = 0
    var textContent: String = ""
    var fontName: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_text_work_space)
        // The extras bundle and the font and text extras are required, and each !! throws if the
        // caller left one out; missing int extras just become 0.
        val bundle: Bundle = getIntent().getExtras()!!
        fontName = bundle.getString("font")!!
        textIndex = bundle.getInt("textIndex")
        textContent = bundle.getString("text")!!
        alignment = bundle.getInt("align")
        // The placeholder hint text starts the editor empty
        if (textContent.equals(
                MyApplication.getInstance().context!!.getString(R.string.double_tap),
                true
            )
        ) findViewById<AppCompatEditText>(ViewIds.editTextText)
            .setText("") else
        {
            // Putting the cursor after the last character, for example at index 5 for "Hello",
            // lets typing continue at the end.
            findViewById<AppCompatEditText>(ViewIds.editTextText)
                .setText(textContent)
            findViewById<AppCompatEditText>(ViewIds.editTextText)
                .setSelection(textContent.length)
        }
        // Alignment 0 maps to start, 1 to center and 2 to end, each vertically centered; any other
        // value, such as 3, keeps the layout's own gravity.
        when (alignment) {
            0 -> findViewById<AppCompatEditText>(ViewIds.editTextText)
                .setGravity(Gravity.START or Gravity.CENTER_VERTICAL)
            1 -> findViewById<AppCompatEditText>(ViewIds.editTextText)
                .setGravity(Gravity.CENTER)
            2 -> findViewById<AppCompatEditText>(ViewIds.editTextText)
                .setGravity(Gravity.END or Gravity.CENTER_VERTICAL)
        }
        // An empty path, or a path whose file does not exist, leaves the editor in its default
        // typeface instead of calling Typeface.createFromFile.
        val strFontPath: String = TemplateFiles.findFontFile(
            activity, fontName
        )
        if (strFontPath.length > 0) {
            if (File(strFontPath).exists()) {
                findViewById<AppCompatEditText>(ViewIds.editTextText)
                    .setTypeface(
                        Typeface.createFromFile(
                            File(
                                strFontPath
                            )
                        )
                    )
            }
        }
        findViewById<AppCompatEditText>(ViewIds.editTextText).setOnTouchListener(EditTextTouchListener)
        findViewById<LinearLayout>(ViewIds.layoutSave)
            .setOnClickListener(SaveTextClickListener(this))

        findViewById<AppCompatEditText>(ViewIds.editTextText).addTextChangedListener(
            SaveButtonTextWatcher(this)
        )
        // The save row's first visibility follows the filled text, so a double-tap placeholder,
        // cleared above, starts with the save row hidden.
        if (StringUtils.getTextLength(
                findViewById<AppCompatEditText>(ViewIds.editTextText)
            ) > 0
        ) findViewById<LinearLayout>(ViewIds.layoutSave).setVisibility(View.VISIBLE) else
            findViewById<LinearLayout>(
                ViewIds.layoutSave
            ).setVisibility(
                View.GONE
            )

        // Show the keyboard once the layout has been drawn
        findViewById<ConstraintLayout>(ViewIds.layoutTextWorkSpace).getViewTreeObserver()
            .addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    // Removing the listener first means the keyboard toggle runs on the first
                    // layout pass only; if it ran on every relayout, later toggles could hide the
                    // keyboard again.
                    findViewById<ConstraintLayout>(ViewIds.layoutTextWorkSpace).getViewTreeObserver()
                        .removeOnGlobalLayoutListener(this)

                    val inputMethodManager: InputMethodManager = activity.getSystemService(
                        Context.INPUT_METHOD_SERVICE
                    ) as InputMethodManager
                    inputMethodManager.toggleSoftInput(
                        InputMethodManager.SHOW_IMPLICIT,
                        0
                    )
                }
            })
    }

    override fun onBackPressed() {
        onBackPressedDispatcher.onBackPressed()
        // Passing 0 for both animations closes the screen with no transition.
        overridePendingTransition(0, 0)
    }


}
