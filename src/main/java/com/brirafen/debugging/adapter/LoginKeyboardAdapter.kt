/*
 * Renders keyboard keys as buttons, each labelled with its string and sized from the screen
 * height.
 */
package com.brirafen.debugging.adapter

import android.content.Context
import androidx.appcompat.widget.AppCompatButton
import com.brirafen.debugging.R
import com.brirafen.debugging.base.adapter.BaseRecycleAdapter
import com.brirafen.debugging.base.adapter.BaseViewHolder
import com.brirafen.debugging.utils.ScreenHelper

class LoginKeyboardAdapter(context: Context, list: ArrayList<String>) :
    BaseRecycleAdapter<String>(context, list, R.layout.item_keyboard_num) {

    override fun convert(mContext: Context?, holder: BaseViewHolder?, t: String?, position: Int) {

        holder?.setText(R.id.txtNum, t)
        val txtNum = holder?.getView<AppCompatButton>(R.id.txtNum)
        // Integer division gives a quarter of half the screen height, less 5. For example, a
        // height of 1600 gives 1600 / 2 / 4 - 5 = 195.
        txtNum?.height = ScreenHelper.with(mContext!!).height / 2 / 4 - 5

    }


}
