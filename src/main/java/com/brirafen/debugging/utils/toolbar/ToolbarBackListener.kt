/*
 * Callback ToolBarHelper invokes when its visible back button is clicked.
 */
package com.brirafen.debugging.utils.toolbar

/**
 * 返回监听
 */
interface ToolbarBackListener {
    fun onBackClick()
}
