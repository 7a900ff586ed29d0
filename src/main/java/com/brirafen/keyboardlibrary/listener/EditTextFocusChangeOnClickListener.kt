/*
 * Shows the keyboard popup for a view when it gains focus; losing focus leaves the popup alone.
 */
package com.brirafen.keyboardlibrary.listener

import android.view.View
import android.widget.EditText

import com.brirafen.keyboardlibrary.KeyboardView

open class EditTextFocusChangeOnClickListener(var keyboardView: KeyboardView) : View.OnFocusChangeListener {
    override fun onFocusChange(v: View, hasFocus: Boolean) {
        if (hasFocus) {
            // The cast throws ClassCastException if this listener is attached to a view that is
            // not an EditText.
            keyboardView.showPopupWindow(v as EditText)
        }
    }
}
