/*
 * Shows a text message in a toast that uses a custom layout and sits at the bottom of the screen,
 * from any thread. show() compares the current thread id with the main thread id held by
 * BaseApplication. It either builds the toast directly or posts that work to the application's
 * main handler. One Toast object is kept and reused, with a freshly inflated view set for each
 * message.
 */
package com.brirafen.debugging.utils

import android.os.Handler
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import android.widget.Toast
import com.brirafen.debugging.BaseApplication
import com.brirafen.debugging.R

class ToastUtils {
    companion object {
        private var toast: Toast? = null


        private fun isMainThread(): Boolean {
            // If BaseApplication.instance is null, this compares against null and returns false,
            // sending the call to the post path.
            return android.os.Process.myTid() == BaseApplication.instance?.mainHandleID
        }

        private fun getMainHandler(): Handler {
            return BaseApplication.instance!!.mainHandle
        }

        private fun post(runnable: Runnable): Boolean {
            return getMainHandler().post(runnable)
        }

        // 不在主线程时切换到主线程显示
        fun show(txt: String) {
            if (isMainThread()) {
                showToast(txt)
            } else {
                post(Runnable { showToast(txt) })
            }
        }

        private fun showToast(txt: String) {
            customShowToast(txt)
        }

        private fun customShowToast(txt: String) {
            // Created once and reused; each call replaces its view, so a new message takes over
            // the same toast.
            if (toast == null) {
                toast = Toast(BaseApplication.instance!!)
            }
            val layout: View =
                LayoutInflater.from(BaseApplication.instance!!).inflate(R.layout.layout_toast, null)
            (layout.findViewById<View>(R.id.toast) as TextView).text = txt
            toast!!.setView(layout)
            toast?.duration = 200
            toast!!.setGravity(Gravity.BOTTOM, 0, 0) //在底部显示
            toast?.show()
        }
    }

}
