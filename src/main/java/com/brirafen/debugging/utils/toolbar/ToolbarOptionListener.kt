/*
 * Callback ToolBarHelper invokes when its visible option button is clicked.
 */
package com.brirafen.debugging.utils.toolbar

/**
 * 其他选项监听
 */
interface ToolbarOptionListener {
    fun onOptionClick()
}
