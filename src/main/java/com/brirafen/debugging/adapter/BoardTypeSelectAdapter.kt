/*
 * Lists board types as toggleable checkboxes whose selected state mirrors each bean's isSelect
 * flag. checkItem flips one flag and rebinds, and getSelectList returns the selected beans in list
 * order.
 */
package com.brirafen.debugging.adapter

import android.content.Context
import android.widget.TextView
import com.brirafen.debugging.R
import com.brirafen.debugging.base.adapter.BaseRecycleAdapter
import com.brirafen.debugging.base.adapter.BaseViewHolder
import com.brirafen.debugging.bean.BoardTypeSelectBean

class BoardTypeSelectAdapter(context: Context, list: ArrayList<BoardTypeSelectBean>) :
    BaseRecycleAdapter<BoardTypeSelectBean>(context, list, R.layout.item_select_board_type) {
    override fun convert(mContext: Context?, holder: BaseViewHolder?, t: BoardTypeSelectBean?, position: Int) {
        holder?.setText(R.id.checkbox, "${t!!.boardMouth}${mContext?.getString(R.string.boardMouth)}")
        val checkbox: TextView? = holder?.getView(R.id.checkbox)
        checkbox?.isSelected = t!!.isSelect
    }

    fun checkItem(position: Int) {
        // Throws for a position outside the data list. Calling it twice on the same position
        // restores the original state.
        mDatas[position].isSelect = !mDatas[position].isSelect
        this.notifyDataSetChanged()
    }

    fun getSelectList(): List<BoardTypeSelectBean> = mDatas.filter { it.isSelect }
}
