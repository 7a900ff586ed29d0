/*
 * Collects toolbar settings through chained setters, each storing one value and returning this,
 * then build() hands them all to the ToolBarHelper constructor, which applies them at once. Ints
 * left unset stay 0, which ToolBarHelper skips, so the layout's own values remain. Booleans
 * default to false, so the back and option buttons stay as the layout defines them unless set.
 */
package com.brirafen.debugging.utils.toolbar

import android.view.View
import androidx.appcompat.app.AppCompatActivity

class Builder(private val activity: AppCompatActivity) {
    private var title: String? = null
    /**
     * Color resource id; 0 means unset because ToolBarHelper only applies values greater than
     * zero.
     */
    private var backgroundColor = 0
    private var textColor = 0
    /**
     * When null, ToolBarHelper finds the toolbar views in the whole activity instead of under this
     * view.
     */
    private var v: View? = null
    private var isBack = false
    private var backBg = 0
    private var isOption = false
    private var onBackListener: ToolbarBackListener? = null
    private  var optionListener: ToolbarOptionListener? = null
    private var optionTxt: String? = null
    /**
     * Passed to setBackgroundResource, so it is a background resource id rather than a resolved
     * color.
     */
    private var optionBgColor = 0
    private var optionTextColor = 0

    fun setView(v: View): Builder {
        this.v = v
        return this
    }


    fun setTitle(title: String): Builder {
        this.title = title
        return this
    }

    fun setBackgroundColor(backgroundColor: Int): Builder {
        this.backgroundColor = backgroundColor
        return this
    }

    fun setTextColor(textColor: Int): Builder {
        this.textColor = textColor
        return this
    }

    fun setOptionTxt(optionTxt: String?): Builder {
        this.optionTxt = optionTxt
        return this
    }

    fun setOptionTxtColor(optionTextColor: Int): Builder {
        this.optionTextColor = optionTextColor
        return this
    }

    fun setOptionBackground(optionBgColor: Int): Builder {
        this.optionBgColor = optionBgColor
        return this
    }

    fun setOnBackListener(onBackListener: ToolbarBackListener): Builder {
        this.onBackListener = onBackListener
        return this
    }

    fun setOptionListener(optionListener: ToolbarOptionListener): Builder {
        this.optionListener = optionListener
        return this
    }

    fun setIsBack(isBack: Boolean): Builder {
        this.isBack = isBack
        return this
    }

    fun setBackBg(backBg: Int): Builder {
        this.backBg = backBg
        return this
    }

    fun setIsOption(isOption: Boolean): Builder {
        this.isOption = isOption
        return this
    }

    /**
     * Arguments are positional and several are Int, so swapping two, such as textColor and
     * backgroundColor, would still compile but style the wrong part.
     */
    fun build(): ToolBarHelper {
        return ToolBarHelper(activity, v, title, textColor, backgroundColor, isBack, backBg, isOption,
            onBackListener, optionListener, optionTxt, optionTextColor, optionBgColor
        )
    }
}
