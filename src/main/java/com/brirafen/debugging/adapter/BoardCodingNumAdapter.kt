/*
 * Binds one row per desk in a coding list. Each row's compile status becomes a background, a text
 * colour and a status line, and row clicks go to a listener. convert stores the row's views in
 * fields and then calls setStatus, which styles whatever views those fields hold, so the fields
 * must be set before setStatus runs. clickDesk records one desk number and rebinds every row, and
 * convert then draws that desk with the selected background.
 */
package com.brirafen.debugging.adapter

import android.content.Context
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.brirafen.debugging.R
import com.brirafen.debugging.base.adapter.BaseRecycleAdapter
import com.brirafen.debugging.base.adapter.BaseViewHolder
import com.brirafen.debugging.bean.BoardCodingNumBean
import com.brirafen.debugging.config.Contains

class BoardCodingNumAdapter(context: Context, list: ArrayList<BoardCodingNumBean>) :
    BaseRecycleAdapter<BoardCodingNumBean>(context, list, R.layout.item_board_coding_num) {
    private var listener: OnClickItemListener? = null
    private lateinit var constraint: ConstraintLayout
    private lateinit var lockBoardNo: TextView
    private lateinit var codingNum: TextView

    override fun convert(mContext: Context?, holder: BaseViewHolder?, t: BoardCodingNumBean?, position: Int) {
        holder?.setText(R.id.lock_boardNo, "${t?.deskNo}${mContext?.getString(R.string.lock_boardNo)}")
        // After this cast, holder is known to be non-null, which is why the following lines call
        // it without a safe call; a null holder fails here.
        constraint = holder?.getView(R.id.constraint) as ConstraintLayout
        lockBoardNo = holder.getView(R.id.lock_boardNo)
        codingNum = holder.getView(R.id.codingNum)

        // The listener is read when the row is tapped, not when it is bound, so a listener set
        // after binding still gets clicks. The !! throws if the bean or its desk number is null.
        constraint.setOnClickListener {
            if (listener != null) {
                listener!!.onClickItem(t?.deskNo!!, position, t)
            }
        }
        // Status codes with no branch here, such as 10, get the plain background and colours, so a
        // recycled view keeps nothing of the row it showed before.
        when (t?.compileStatus) {
            Contains.START_CODING -> {
                setStatus(R.drawable.bg_ripple_colorprimary_round_5, R.color.white)
                holder.setText(R.id.codingNum, mContext?.getString(R.string.startCoding))
            } //待开始
            Contains.COMPILE_READY -> {
                setStatus(R.drawable.bg_ripple_colorprimary_round_5, R.color.white)
                // Always shows 0 boxes for a desk that has not been coded yet.
                holder.setText(R.id.codingNum, "${mContext?.getString(R.string.codingNum)}${0}")
            } //编码中
            Contains.COMPILING -> {
                setStatus(R.drawable.bg_colorprimary_border_round_5, R.color.colorPrimary)
                holder.setText(R.id.codingNum, mContext?.getString(R.string.coding))
            } //有效
            Contains.COMPILE_FAIL -> {
                setStatus(R.drawable.bg_ff0000_border_round_5, R.color.color_FF0000)
                holder.setText(R.id.codingNum, mContext?.getString(R.string.coding_failed))
            } //无效
            Contains.STOP_CODING, Contains.COMPILE_SUCCESS -> {
                // The box count is shown only for these two finished states.
                holder.setText(R.id.codingNum, "${mContext?.getString(R.string.codingNum)}${t!!.boxCount}")
                setStatus(
                    R.drawable.bg_coding_item_select,
                    R.color.white
                )
            } //编码完成, CodingStatus = 16时，也代表编码完成
            else -> setStatus(R.drawable.bg_ripple_colorprimary_round_5, R.color.white)
        }
        // Only the clicked desk's background is replaced; every other row keeps its status
        // background.
        if (clickedDeskNo == t?.deskNo) {
            constraint.setBackgroundResource(R.drawable.bg_coding_item_select)
        }
    }

    /**
     * Starts at 0, so before any clickDesk call a row whose deskNo is 0 already gets the selected
     * background.
     */
    private var clickedDeskNo: Int = 0
    /**
     * Example: clickDesk(3) rebinds all rows, so desk 3 gets bg_coding_item_select, and the row
     * chosen before it falls back to its status background in convert.
     */
    fun clickDesk(deskNo: Int) {
        clickedDeskNo = deskNo
        this.notifyDataSetChanged()
    }

    /**
     * Uses the views last stored by convert, so during a bind it styles only the row being bound.
     * Colours are resolved from resource ids through ContextCompat.
     */
    private fun setStatus(drawable: Int, txtColor: Int) {
        constraint.setBackgroundResource(drawable)
        lockBoardNo.setTextColor(ContextCompat.getColor(mContext!!, txtColor))
        codingNum.setTextColor(ContextCompat.getColor(mContext!!, txtColor))
    }


    interface OnClickItemListener {
        fun onClickItem(deskNo: Int, position: Int, t: BoardCodingNumBean)
    }


    fun getListener(): OnClickItemListener? {
        return listener
    }

    /**
     * This and setOnClickItemListener replace the same single listener field. Passing null stops
     * clicks from being forwarded.
     */
    fun setListener(listener: OnClickItemListener?) {
        this.listener = listener
    }

    fun setOnClickItemListener(listener: OnClickItemListener?) {
        this.listener = listener
    }
}
