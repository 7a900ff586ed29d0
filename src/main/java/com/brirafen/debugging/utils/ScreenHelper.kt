/*
 * Converts between pixel, dp and sp units, and scales lengths relative to a 480-pixel-wide
 * reference using display metrics captured once. with(context) stores the context in a companion
 * field and returns one shared instance, created on first access to GetScreenHelper. Its init
 * reads metrics from whatever context is stored at that moment, so the first with() call fixes the
 * metrics for good. Later calls only replace the context used by getScreenHeight, getStatusHeight,
 * dip2px and getDensity. It also has helpers that resize a view just before its next draw and
 * measure a view without constraints.
 */
package com.brirafen.debugging.utils

import android.content.Context
import android.util.DisplayMetrics
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.appcompat.app.AppCompatActivity
import kotlin.math.roundToInt

class ScreenHelper {
    /**
     * Filled only if the first context was an AppCompatActivity; otherwise all fields keep
     * DisplayMetrics defaults of zero.
     */
    private var metrics: DisplayMetrics? = null

    companion object {
        private var context: Context? = null
        fun with(context: Context): ScreenHelper {
            this.context = context
            return GetScreenHelper.instance
        }

        object GetScreenHelper {
            val instance = ScreenHelper()
        }
    }

    /**
     * Runs once, inside with(), after the context has been assigned, because the nested object
     * creates the instance only on first access.
     */
    init {
        try {
            metrics = DisplayMetrics()
            if (context is AppCompatActivity) {
                (context as AppCompatActivity).windowManager.defaultDisplay.getMetrics(metrics)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    fun getScale(): Float {
        // Example: a width of 1080 px gives 1080 / 480 = 2.25; a zero width from unfilled metrics
        // gives 0, so 1 is returned instead.
        val scale = (metrics!!.widthPixels.toDouble() / 480 * 1.0).toFloat()
        return if (scale <= 0) 1f else scale
    }

    val width: Int get() {
        return metrics!!.widthPixels
    }

    val height: Int get() {
        return metrics!!.heightPixels
    }

    fun getBestLength(length: Int): Int {
        val scale: Float = getScale()
        // Example: length 100 at scale 2.25 gives 225.
        return ((length * scale).roundToInt())
    }


    fun px2dp(pixValue: Float): Int {
        var pixValue = pixValue
        try {
            // Adding 0.5 before truncating rounds to the nearest value; at density 2, 101 px gives
            // 50.5 + 0.5 = 51.
            pixValue = pixValue / metrics!!.density + 0.5f
        } catch (e: Exception) {
        }

        return pixValue.toInt()
    }

    /**
     * 根据手机的分辨率从 dip 的单位 转成为 px(像素)
     */
    fun dp2px(dipValue: Int): Int {
        var dipValue = dipValue
        try {
            // Example: 10 dp at density 1.5 gives 15.5, truncated to 15.
            dipValue = (dipValue * metrics!!.density + 0.5f).toInt()
        } catch (e: Exception) {
        }

        return dipValue
    }

    fun px2sp(pxValue: Float): Int {
        // scaledDensity includes the user's font size setting, unlike density.
        val fontScale = metrics!!.scaledDensity
        return (pxValue / fontScale + 0.5f).toInt()
    }

    fun getScreenHeight(): Int {
        // Reads the current context's metrics, not the stored ones, so the result can differ from
        // height; !! throws when no context is set.
        val dm: DisplayMetrics? = context?.resources?.getDisplayMetrics()
        return dm!!.heightPixels
    }


    fun sp2px(spValue: Float): Int {
        try {
            val fontScale = metrics!!.scaledDensity
            return (spValue * fontScale + 0.5f).toInt()
        } catch (e: Exception) {
            return spValue.toInt()
        }

    }

    fun setViewHeight(view: View, height: Int) {
        // Defers the change to the next pre-draw pass. The listener removes itself first so it
        // fires only once, and returning true lets that draw go ahead.
        val vto: ViewTreeObserver = view.getViewTreeObserver()
        vto.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
            override fun onPreDraw(): Boolean {
                view.getViewTreeObserver().removeOnPreDrawListener(this)
                val params: ViewGroup.LayoutParams = view.getLayoutParams()
                params.height = height
                view.setLayoutParams(params)
                return true
            }
        })
    }


    fun setViewWidth(view: View, w: Int) {
        val vto: ViewTreeObserver = view.getViewTreeObserver()
        // Same single-shot pre-draw pattern as setViewHeight, applied to the width.
        vto.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
            override fun onPreDraw(): Boolean {
                view.getViewTreeObserver().removeOnPreDrawListener(this)
                val params: ViewGroup.LayoutParams = view.getLayoutParams()
                params.width = w
                view.setLayoutParams(params)
                return true
            }
        })

    }

    /**
     * Measures with UNSPECIFIED specs so the result is the view's desired size, not limited by a
     * parent; a null view gives 0.
     */
    fun getViewHeightOrWidth(view: View?, isHeight: Boolean): Int {
        if (view == null) return 0
        var widthSpec = View.MeasureSpec.makeMeasureSpec(0,
            View.MeasureSpec.UNSPECIFIED
        )
        if (isHeight) {
            val heightSpec = View.MeasureSpec.makeMeasureSpec(
                0,
                View.MeasureSpec.UNSPECIFIED
            )
            view.measure(widthSpec, heightSpec)
            return view.getMeasuredHeight()
        }
        // A raw 0 width spec equals makeMeasureSpec(0, UNSPECIFIED), since that mode's bits are
        // zero.
        view.measure(
            0,
            View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED
            )
        )
        return view.getMeasuredWidth()
    }

    /**
     * Reads the platform's internal status_bar_height resource id by reflection. Any exception,
     * including a missing context, returns -1.
     */
    fun getStatusHeight(): Int {
        try {
            val dimenClass =
                Class.forName("com.android.internal.R\$dimen")
            val dimen = dimenClass.newInstance()
            val field = dimenClass.getField("status_bar_height")
            val resId = field[dimen]!!.toString().toInt()
            return context?.resources?.getDimensionPixelSize(resId)!!
        } catch (e: Exception) {
            e.printStackTrace()
            return -1
        }
    }

    fun dip2px(dpValue: Float): Int {
        // Uses the current context's density rather than the stored metrics.
        val scale: Float = context!!.resources.displayMetrics.density
        return ((dpValue * scale + 0.5f).toInt())
    }

    fun getDensity(): Float {
        return context!!.resources.displayMetrics.density
    }


}
