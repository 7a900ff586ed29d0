/*
 * Binds desk-box status items into list rows. Each row shows the logical box number, optionally
 * the physical box number, and a selected state that tracks whether the box is open. Taps go to
 * the listener registered through setOnClickItemListener, along with the row position and the
 * physical box number.
 */
package com.brirafen.debugging.adapter

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.brirafen.debugging.R
import com.brirafen.debugging.base.adapter.BaseRecycleAdapter
import com.brirafen.debugging.base.adapter.BaseViewHolder
import com.brirafen.debugging.bean.BoardCodingNumBean

class NewDeskBoxNoAdapter(context: Context, list: ArrayList<BoardCodingNumBean.DeskBoxStatusBean>) :
    BaseRecycleAdapter<BoardCodingNumBean.DeskBoxStatusBean>(
        context, list,
        R.layout.item_new_board_num
    ) {

    override fun convert(
        mContext: Context?,
        holder: BaseViewHolder?,
        t: BoardCodingNumBean.DeskBoxStatusBean?,
        position: Int
    ) {
        holder?.setText(R.id.txtNum, t?.logicDeskBox.toString())
        val txtNum1: TextView? = holder?.getView(R.id.txtNum1)
        // A deskBox of 0 hides the second label entirely; any other value shows it, e.g. deskBox 3
        // becomes "—3".
        if (t?.deskBox == 0) {
            txtNum1?.visibility = View.GONE
        } else {
            txtNum1?.visibility = View.VISIBLE
            holder?.setText(R.id.txtNum1, "—" + t?.deskBox)
        }
        val layout: LinearLayout? = holder?.getView(R.id.linearLayout)
        // The row's selected flag follows isOpen.
        layout?.isSelected = t!!.isOpen
        layout?.setOnClickListener {
            // The listener field is read at click time, so a listener set after the rows are bound
            // still receives taps.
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
