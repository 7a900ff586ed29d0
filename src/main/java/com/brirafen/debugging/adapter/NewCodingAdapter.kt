/*
 * Binds each BoardCodingNumBean to a row of item_board_new_coding_num, showing desk number, box
 * count and a status whose texts, text colour and background depend on compileStatus. For each
 * row, convert stores that row's views in the lateinit fields and writes default texts. A
 * compileStatus branch then overrides them through setStatus, which works on those same fields.
 * The row whose deskNo equals clickedDeskNo gets the selected background last. Row clicks go to
 * the optional listener, and clickDesk moves the selection and redraws every row.
 */
package com.brirafen.debugging.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import com.brirafen.debugging.R
import com.brirafen.debugging.base.adapter.BaseRecycleAdapter
import com.brirafen.debugging.base.adapter.BaseViewHolder
import com.brirafen.debugging.bean.BoardCodingNumBean
import com.brirafen.debugging.config.Contains

class NewCodingAdapter(context: Context, list: ArrayList<BoardCodingNumBean>) : BaseRecycleAdapter<BoardCodingNumBean>(context, list, R.layout.item_board_new_coding_num) {

    /**
     * These point at the views of whichever row convert bound most recently, so setStatus is only
     * valid inside convert after they are assigned.
     */
    private lateinit var constraint: ConstraintLayout
    private lateinit var matchingNum: TextView
    private lateinit var wait_matching: TextView
    private lateinit var selectDeskBox: ImageView
    private lateinit var lock_boardNo: TextView
    private lateinit var deskBoxNo: TextView

    /**
     * Desk number of the highlighted row; it starts at 0, so until clickDesk is called only an
     * item whose deskNo is 0 is highlighted.
     */
    private var clickedDeskNo = 0
    /**
     * notifyDataSetChanged makes every visible row re-run convert, so the old row loses its
     * highlight and the new one gains it.
     */
    fun clickDesk(deskNo: Int) {
        this.clickedDeskNo = deskNo
        notifyDataSetChanged()
    }

    var listener: OnClickItemListener? = null

    interface OnClickItemListener {
        fun onClickItem(deskNo: Int, position: Int, t: BoardCodingNumBean)
    }

    override fun convert(mContext: Context?, holder: BaseViewHolder?, item: BoardCodingNumBean?, pos: Int) {
        constraint = holder?.getView(R.id.constraint)!!
        matchingNum = holder.getView(R.id.matchingNum)!!
        wait_matching = holder.getView(R.id.wait_matching)!!
        selectDeskBox = holder.getView(R.id.selectDeskBox)!!
        lock_boardNo = holder.getView(R.id.lock_boardNo)!!
        deskBoxNo = holder.getView(R.id.deskBoxNo)!!

        // Reset on each bind because row views are reused: both status texts are shown and the
        // select icon is hidden.
        matchingNum.visibility = View.VISIBLE
        wait_matching.visibility = View.VISIBLE
        selectDeskBox.visibility = View.GONE
        // The desk number comes before the suffix, e.g. deskNo 3 gives "3" followed by
        // lock_boardNo.
        holder.setText(R.id.lock_boardNo, "${item?.deskNo}${mContext?.getString(R.string.lock_boardNo)}")
        holder.setText(R.id.deskBoxNo, mContext?.getString(R.string.deskBoxNo) + item?.boxCount.toString())

        // Default text. COMPILE_READY below forces "0" here, and COMPILING and STOP_CODING replace
        // it with a plain label.
        holder.setText(R.id.matchingNum, mContext?.getString(R.string.codingNum) + item?.codingNum.toString())

        // Selection highlight is applied first; a compileStatus branch below replaces this
        // background, so the highlight is applied again after it.
        if ( clickedDeskNo == item?.deskNo) {
            constraint.setBackgroundResource(R.drawable.bg_coding_item_select)
        } else {
            constraint.setBackgroundResource(R.drawable.bg_ripple_colorprimary_round_5)
        }

        constraint.setOnClickListener {
            // pos and item are captured at bind time, so the listener gets the values from this
            // row's latest convert call.
            listener?.onClickItem(item!!.deskNo, pos, item)
        }
        // A status matching no branch leaves the background and texts set above in place.
        when (item?.compileStatus) {
            Contains.COMPILE_READY -> {
                //未编码
                setStatus(R.drawable.bg_ripple_colorprimary_round_5, R.color.white)
                holder.setText(R.id.matchingNum, mContext?.getString(R.string.codingNum) + "0")
                holder.setText(R.id.wait_matching, mContext?.getString(R.string.wait_matching))
            }

            Contains.COMPILING -> {
                //正在编码中
                setStatus(R.drawable.bg_colorprimary_border_round_5, R.color.colorPrimary)
                holder.setText(R.id.matchingNum, mContext?.getString(R.string.coding))
                holder.setText(R.id.wait_matching, mContext?.getString(R.string.matching))
            }

            Contains.COMPILE_FAIL -> {
                //编码匹配失败
                setStatus(R.drawable.bg_ff0000_border_round_5, R.color.color_FF0000)
                holder.setText(R.id.matchingNum, mContext?.getString(R.string.codingNum) + item.codingNum)
                holder.setText(R.id.wait_matching, mContext?.getString(R.string.match_failed))
            }

            Contains.COMPILE_SUCCESS -> {
                //编码匹配成功
                setStatus(R.drawable.bg_coding_item_select, R.color.white)
                holder.setText(R.id.matchingNum, mContext?.getString(R.string.codingNum) + item.codingNum)
                holder.setText(R.id.wait_matching, mContext?.getString(R.string.match_success))
            }

            Contains.STOP_CODING -> {
                //停止编码，编码失败
                setStatus(R.drawable.bg_ff0000_border_round_5, R.color.color_FF0000)
                holder.setText(R.id.matchingNum, mContext?.getString(R.string.stopCoding))
                // Joins coding_failed directly to match_failed with no separator.
                holder.setText(R.id.wait_matching, mContext?.getString(R.string.coding_failed) + mContext?.getString(R.string.match_failed))
            }

            Contains.MATCHING -> {
                //正在匹配
                setStatus(R.drawable.bg_colorprimary_border_round_5, R.color.colorPrimary)
                holder.setText(R.id.matchingNum, mContext?.getString(R.string.codingNum) + item.codingNum)
                holder.setText(R.id.wait_matching, mContext?.getString(R.string.matching))
            }

            Contains.MATCH_FAIL -> {
                //编码成功，匹配失败
                setStatus(R.drawable.bg_ff0000_border_round_5, R.color.color_FF0000)
                holder.setText(R.id.matchingNum, mContext?.getString(R.string.codingNum) + item.codingNum)
                holder.setText(R.id.wait_matching, mContext?.getString(R.string.coding_success) + mContext?.getString(R.string.match_failed))
            }
        }
        // Needed because setStatus replaces the background; without this line a selected row would
        // show its status background instead.
        if (clickedDeskNo == item?.deskNo) constraint.setBackgroundResource(R.drawable.bg_coding_item_select)
    }

    /**
     * Gives all four text views one colour, resolved from the colour resource id through
     * ContextCompat against the adapter's mContext.
     */
    private fun setStatus(drawable: Int, txtColor: Int) {
        constraint.setBackgroundResource(drawable)
        wait_matching.setTextColor(ContextCompat.getColor(mContext!!, txtColor))
        matchingNum.setTextColor(ContextCompat.getColor(mContext, txtColor))
        lock_boardNo.setTextColor(ContextCompat.getColor(mContext, txtColor))
        deskBoxNo.setTextColor(ContextCompat.getColor(mContext, txtColor))
    }

    fun setOnClickItemListener(listener: OnClickItemListener?) {
        this.listener = listener
    }
}
