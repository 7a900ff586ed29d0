/*
 * Styles an existing toolbar layout entirely during construction: it finds the views with ids
 * toolbar, title, back and other, sizes the bar from the screen height, then applies title text,
 * colors, backgrounds and option text. The back and option buttons are made visible and wired to
 * the listener interfaces only when their flags are set. Nothing happens when activity is null.
 * setDrawableLeft is a separate helper that places an icon on the left of any text view.
 */
package com.brirafen.debugging.utils.toolbar

import android.content.Context
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.brirafen.debugging.R
import com.brirafen.debugging.utils.ScreenHelper

class ToolBarHelper(activity: AppCompatActivity?, view: View?, title: String?, titleColor: Int, bgColor: Int,
                    isBack: Boolean, backBg: Int, isOption: Boolean, onBackListener: ToolbarBackListener?,
                    optionListener: ToolbarOptionListener?, optionTxt: String?, optionTextColor: Int, optionBgColor: Int) {
    private var toolbar: ConstraintLayout? = null
    private var toolbarTitle: AppCompatTextView? = null
    private var back: AppCompatButton? = null
    private var other: AppCompatButton? = null

    init {
        if (activity != null){
            // A supplied view, such as a fragment root, limits the search to its children;
            // otherwise ids are searched across the activity.
            if (view == null){
                toolbar = activity.findViewById(R.id.toolbar)
                toolbarTitle = activity.findViewById(R.id.title)
                back = activity.findViewById(R.id.back)
                other = activity.findViewById(R.id.other)
            }else{
                toolbar = view.findViewById(R.id.toolbar)
                toolbarTitle = view.findViewById(R.id.title)
                back = view.findViewById(R.id.back)
                other = view.findViewById(R.id.other)
            }

            // toolbar must be found by now, since sizing dereferences it before the null check
            // below; integer division turns a height of 1920 into 213.
            val mContext : Context = activity
            // toolbar height is a ninth of the screen height
            ScreenHelper.with(mContext).setViewHeight(toolbar!!, ScreenHelper.with(mContext).height/9)

            if (null != toolbar){
                if (null != title)toolbarTitle!!.text = title
                // Colors are resource ids resolved with ContextCompat; a value of 0 skips the call
                // and keeps the layout's color.
                if (bgColor>0)toolbar!!.setBackgroundColor(ContextCompat.getColor(mContext, bgColor))
                if (titleColor>0)toolbarTitle!!.setTextColor(ContextCompat.getColor(mContext, titleColor))
                // Unlike the colors above, these ids are set as background resources without
                // resolving.
                if (backBg>0)back!!.setBackgroundResource(backBg)
                if (optionBgColor > 0)other!!.setBackgroundResource(optionBgColor)
                if (optionTextColor > 0)other!!.setTextColor(ContextCompat.getColor(mContext, optionTextColor))
                if (null != optionTxt) other!!.text = optionTxt

                // Buttons are only ever shown here, never hidden, so with a false flag their
                // visibility comes from the layout.
                if (isBack){
                    back!!.visibility = View.VISIBLE
                    // Without a listener the button is still shown but gets no click handler here.
                    if (null != onBackListener)back!!.setOnClickListener {onBackListener.onBackClick()}
                }

                if (isOption){
                    other!!.visibility = View.VISIBLE
                    if (null != optionListener)other!!.setOnClickListener { optionListener.onOptionClick() }
                }
            }
        }
    }

    /**
     * setCompoundDrawables draws using the bounds already on the drawable, so they are set to its
     * minimum size first; the top, right and bottom drawables are cleared to null.
     */
    fun setDrawableLeft(context: Context, img: Int, tv: AppCompatTextView){
        val drawable = ContextCompat.getDrawable(context, img)
        drawable?.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
        tv.setCompoundDrawables(drawable, null, null, null)
    }
}
