/*
 * Shows the keyboard popup for the clicked view on every click; the view must be an EditText or
 * the cast throws.
 */
package com.brirafen.keyboardlibrary.listener

import android.view.View
import android.widget.EditText

import com.brirafen.keyboardlibrary.KeyboardView

open class EditTextOnClickListener(private var keyboardView: KeyboardView) : View.OnClickListener {
    override fun onClick(v: View) {
        keyboardView.showPopupWindow(v as EditText)
    }
}
