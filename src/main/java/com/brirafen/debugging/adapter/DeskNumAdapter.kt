/*
 * Shows board numbers and highlights one chosen row. checkItem picks that row and rebinds all
 * rows.
 */
package com.brirafen.debugging.adapter

import android.content.Context
import android.widget.TextView
import com.brirafen.debugging.R
import com.brirafen.debugging.base.adapter.BaseRecycleAdapter
import com.brirafen.debugging.base.adapter.BaseViewHolder
import com.brirafen.debugging.bean.BoardTypeSelectBean

class DeskNumAdapter(context: Context, list: ArrayList<BoardTypeSelectBean>) :
    BaseRecycleAdapter<BoardTypeSelectBean>(context, list, R.layout.item_board_num) {
    private var pos: Int = 0
    /**
     * While this is true, convert does not set isSelected at all, so no row is highlighted before
     * the first checkItem call, even though pos starts at 0.
     */
    private var isFirst: Boolean = true
    override fun convert(mContext: Context?, holder: BaseViewHolder?, t: BoardTypeSelectBean?, position: Int) {
        holder?.setText(R.id.txtNum, "${t!!.boardMouth}")
        val txtNum: TextView? = holder?.getView(R.id.txtNum)
        if (!isFirst) {
            txtNum?.isSelected = pos == position
        }
    }

    fun checkItem(position: Int) {
        pos = position
        isFirst = false
        this.notifyDataSetChanged()
    }


}
