/*
 * Binds menu entries with a title and an image. Each row is sized to a quarter of the screen
 * height, and its image to a square one ninth of that height.
 */
package com.brirafen.debugging.adapter

import android.content.Context
import android.widget.ImageView
import android.widget.LinearLayout
import com.brirafen.debugging.R
import com.brirafen.debugging.base.adapter.BaseRecycleAdapter
import com.brirafen.debugging.base.adapter.BaseViewHolder
import com.brirafen.debugging.bean.MainDebuggingBean
import com.brirafen.debugging.utils.ScreenHelper

class MainDebuggingListAdapter(context: Context, list: ArrayList<MainDebuggingBean>) :
    BaseRecycleAdapter<MainDebuggingBean>(context, list, R.layout.item_main_debugging) {

    override fun convert(mContext: Context?, holder: BaseViewHolder?, t: MainDebuggingBean?, position: Int) {
        holder?.setText(R.id.debugging, t?.title)
        // The !! throws if the bean or its image id is null, before any sizing happens.
        holder?.setImageResource(R.id.img, t?.img!!)
        val txtNum = holder?.getView<LinearLayout>(R.id.txtNum)
        val img = holder?.getView<ImageView>(R.id.img)
        ScreenHelper.with(mContext!!).setViewHeight(txtNum!!, ScreenHelper.with(mContext).height / 4)
        ScreenHelper.with(mContext).setViewHeight(img!!, ScreenHelper.with(mContext).height / 9)
        // The width also uses the screen height, so the image stays square. For example, a height
        // of 1800 gives sides of 200.
        ScreenHelper.with(mContext).setViewWidth(img, ScreenHelper.with(mContext).height / 9)
    }


}
