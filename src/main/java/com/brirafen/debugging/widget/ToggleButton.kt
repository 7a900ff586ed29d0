package com.brirafen.debugging.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

/**
 * On/off switch drawn as a rounded track (green when on, grey when off) with a white knob on the
 * right when on, on the left when off. A tap does not flip it: the screen's click handler calls
 * toggleOn/toggleOff, and each of those tells the listener the new state.
 */
class ToggleButton(context: Context, attrs: AttributeSet?) : View(context, attrs) {

    var isToggleOn = false
        private set

    private var listener: ((Boolean) -> Unit)? = null
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val rect = RectF()

    fun setOnToggleChanged(listener: (Boolean) -> Unit) {
        this.listener = listener
    }

    fun toggleOn() {
        isToggleOn = true
        invalidate()
        listener?.invoke(true)
    }

    fun toggleOff() {
        isToggleOn = false
        invalidate()
        listener?.invoke(false)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // wrap_content gets a 50 x 28 dp switch.
        val density = resources.displayMetrics.density
        setMeasuredDimension(
            resolveSize((50 * density).toInt(), widthMeasureSpec),
            resolveSize((28 * density).toInt(), heightMeasureSpec)
        )
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val w = (width - paddingLeft - paddingRight).toFloat()
        val h = (height - paddingTop - paddingBottom).toFloat()
        if (w <= 0 || h <= 0) return
        val radius = h / 2
        rect.set(paddingLeft.toFloat(), paddingTop.toFloat(), paddingLeft + w, paddingTop + h)
        paint.color = if (isToggleOn) Color.rgb(0x4C, 0xD9, 0x64) else Color.rgb(0xBF, 0xBF, 0xBF)
        canvas.drawRoundRect(rect, radius, radius, paint)
        val knobRadius = radius * 0.8f
        val cx = if (isToggleOn) rect.right - radius else rect.left + radius
        paint.color = Color.WHITE
        canvas.drawCircle(cx, rect.centerY(), knobRadius, paint)
    }
}
