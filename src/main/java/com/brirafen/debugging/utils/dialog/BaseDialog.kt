/*
 * Base for full-window dialogs: onCreate builds the content from the subclass's getView, then
 * sizes the window from the dimensions ScreenHelper reports, according to the size flags, and
 * places it by gravity. Because getView runs before the flags are read, a subclass may set them
 * inside getView, as BoardCodingDialog does.
 */
package com.brirafen.debugging.utils.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import com.brirafen.debugging.R
import com.brirafen.debugging.utils.ScreenHelper

abstract class BaseDialog(context: Context) : Dialog(context, R.style.base_dialog) {

    protected var cancelOnTouchOutSide = true
    protected var isMatchParent = false
    @JvmName("setMatchParentFlag") protected fun setMatchParent(flag: Boolean) { isMatchParent = flag }
    protected var isMatchParentScreen = false
    protected var gravity = Gravity.CENTER
    protected var style = R.style.base_dialog


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initDialog()
    }

    private fun initDialog() {
        setContentView(getView())
        setCanceledOnTouchOutside(cancelOnTouchOutSide)
        // This runs after the touch-outside setting, so the dialog ends up not cancelable by back
        // press.
        setIsCancelable(false)
        val params: WindowManager.LayoutParams = window!!.attributes
        // isMatchParentScreen wins over isMatchParent. For a 1080x1920 reading, this branch gives
        // 981x1745, the half branch gives 540x960, and the default gives 830x1476, each truncated
        // toward zero.
        if (isMatchParentScreen) {//几乎占满整个屏幕
            params.height = (ScreenHelper.with(context).height / 1.1).toInt()
            params.width = (ScreenHelper.with(context).width / 1.1).toInt()
        } else if (isMatchParent) {//屏幕宽高的一半
            params.height = (ScreenHelper.with(context).height / 2)
            params.width = (ScreenHelper.with(context).width / 2)
        } else {
            params.height = (ScreenHelper.with(context).height / 1.3).toInt()
            params.width = (ScreenHelper.with(context).width / 1.3).toInt()
        }
        params.gravity = gravity
    }

    fun showDialog() {
        show()
    }

    fun closeDialog() {
        if (isShowing) dismiss()
    }


    abstract fun getView(): View

    fun setIsCancelable(flag: Boolean) {
        setCancelable(flag)
    }

}
