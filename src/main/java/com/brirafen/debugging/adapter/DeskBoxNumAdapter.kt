/*
 * Shows one number per desk box and marks open boxes as selected. A tap on a number reports the
 * row position and box number to a single listener.
 */
package com.brirafen.debugging.adapter

import android.content.Context
import android.widget.TextView
import com.brirafen.debugging.R
import com.brirafen.debugging.base.adapter.BaseRecycleAdapter
import com.brirafen.debugging.base.adapter.BaseViewHolder
import com.brirafen.debugging.bean.BoardCodingNumBean

class DeskBoxNumAdapter(context: Context, list: ArrayList<BoardCodingNumBean.DeskBoxStatusBean>) :
    BaseRecycleAdapter<BoardCodingNumBean.DeskBoxStatusBean>(context, list, R.layout.item_board_num) {

    private var listener: OnClickItemListener? = null

    override fun convert(
        mContext: Context?,
        holder: BaseViewHolder?,
        t: BoardCodingNumBean.DeskBoxStatusBean?,
        position: Int
    ) {
        holder?.setText(R.id.txtNum, "${t!!.deskBox}")
        val txtNum: TextView? = holder?.getView(R.id.txtNum)
        // Set on every bind, so a recycled view never keeps the previous box's open state.
        txtNum?.isSelected = t!!.isOpen
        // The position is captured at bind time. Taps made before a listener is set are ignored.
        txtNum?.setOnClickListener {
            if (listener != null) {
                listener?.onClickItem(position, t!!.deskBox)
            }
        }
    }

    fun setOnClickItemListener(listener: OnClickItemListener) {
        this.listener = listener
    }

    interface OnClickItemListener {
        fun onClickItem(position: Int, box: Int)
    }
}
