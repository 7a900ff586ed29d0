/*
 * Lists desk-box numbers for picking in a dialog and highlights the row whose number equals
 * currDeskBox. setSelectPosition changes that number and rebinds every row. Taps report the row
 * position and the box number to the registered listener, which can then call setSelectPosition.
 */
package com.brirafen.debugging.adapter

import android.content.Context
import android.widget.TextView

import com.brirafen.debugging.R
import com.brirafen.debugging.base.adapter.BaseRecycleAdapter
import com.brirafen.debugging.base.adapter.BaseViewHolder
import com.brirafen.debugging.bean.BoardCodingNumBean

class SelectDeskBoxNumDialogAdapter(context: Context, list: ArrayList<BoardCodingNumBean.DeskBoxStatusBean>?) :
    BaseRecycleAdapter<BoardCodingNumBean.DeskBoxStatusBean>(
        context, list,
        R.layout.item_board_num
    ) {
    /**
     * Holds a box number, not a row index; with the default 0 no row is highlighted unless some
     * item has deskBox 0.
     */
    var currDeskBox = 0

    fun setSelectPosition(currDeskBox: Int) {
        this.currDeskBox = currDeskBox
        notifyDataSetChanged()
    }

    override fun convert(
        mContext: Context?,
        holder: BaseViewHolder?,
        t: BoardCodingNumBean.DeskBoxStatusBean?,
        position: Int
    ) {
        holder?.setText(R.id.txtNum, t!!.deskBox.toString())

        val textView: TextView? = holder?.getView(R.id.txtNum)
        // The match is by box number, so if currDeskBox is 4 only the row whose deskBox is 4 is
        // highlighted, wherever it sits in the list.
        textView?.isSelected = (null != t && currDeskBox == t.deskBox)

        textView?.setOnClickListener {
            onClickItem?.onClickItem(position, t!!.deskBox)
        }
    }

    private var onClickItem: OnClickItemListener? = null
    fun setOnClickItemListener(onClickItem: OnClickItemListener) {
        this.onClickItem = onClickItem
    }

    interface OnClickItemListener {
        fun onClickItem(position: Int, box: Int)
    }
}
