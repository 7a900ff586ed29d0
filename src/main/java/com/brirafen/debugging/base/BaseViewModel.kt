/*
 * Keeps only a weak reference to the attached view, so the view model does not keep it alive.
 * getView returns null before attachView, after detachView, or once the view has been collected.
 */
package com.brirafen.debugging.base

import androidx.lifecycle.ViewModel

import java.lang.ref.WeakReference

/**
 * DESC：ViewModel 的基类
 */
class BaseViewModel <VIEW>: ViewModel() {

    var views: WeakReference<VIEW>? = null

    fun attachView(v: VIEW) {
        views = WeakReference(v)
    }

    fun getView(): VIEW? {
        return if (isViewAttached()) {
            views?.get()
        } else null
    }

    fun detachView() {
        if (views != null) {
            views!!.clear()
        }
    }

    private fun isViewAttached(): Boolean {
        return true
    }
}
