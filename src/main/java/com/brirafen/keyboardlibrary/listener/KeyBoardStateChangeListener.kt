/*
 * Callback contract that reports whether the keyboard became shown (true) or hidden (false).
 */
package com.brirafen.keyboardlibrary.listener

interface KeyBoardStateChangeListener {
    fun onKeyBoardStateChange(show: Boolean)
}
