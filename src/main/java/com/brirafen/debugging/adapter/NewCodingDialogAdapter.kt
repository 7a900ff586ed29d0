/*
 * Drives a RecyclerView over CodingTypeBean rows of three kinds, chosen by the bean's type field:
 * 1 is a board row, 2 an add button and 3 a remove button. getItemViewType maps the type to a view
 * type, onCreateViewHolder inflates the matching layout, and onBindViewHolder fills the row and
 * wires its clicks to the listener. The add and remove buttons act on the bean at a fixed offset
 * above their own position: one row for add and two for remove. clickDesk sets the highlighted
 * desk and rebinds all rows.
 */
package com.brirafen.debugging.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.brirafen.debugging.R
import com.brirafen.debugging.bean.BoardCodingNumBean
import com.brirafen.debugging.bean.CodingTypeBean
import com.brirafen.debugging.utils.CommonHelper
import com.brirafen.debugging.utils.ToastUtils

class NewCodingDialogAdapter(context: Context, list: ArrayList<CodingTypeBean>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * View-type ids returned by getItemViewType, mapped from the bean type values 1, 2 and 3.
     */
    companion object {
        private const val TYPE_BOARD = 0
        private const val TYPE_ADD = 1
        private const val TYPE_REMOVE = 2
    }

    /**
     * Desk number of the highlighted board row, which is 0 until clickDesk is called.
     */
    private var clickedDeskNo = 0

    fun clickDesk( deskNo: Int) {
        this.clickedDeskNo = deskNo
        notifyDataSetChanged()
    }

    private var mContext: Context? = context
    private var list: ArrayList<CodingTypeBean>? = list
    private var listener: OnClickItemListener? = null

    interface OnClickItemListener {
        fun onClickItem(deskNo: Int, position: Int, t: BoardCodingNumBean)

        fun addDesk(deskNo: Int, position: Int)

        fun deleteDesk(deskNo: Int, position: Int, bean: CodingTypeBean)
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == TYPE_BOARD) {
            val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_board_new_coding_num, parent, false)
            return ViewHolderOne(view)
        }

        if (viewType == TYPE_ADD) {
            val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.layout_add_last_item, parent, false)
            return ViewHolderLast(view)
        }

        // The remove button reuses the add button's layout and holder; onBindViewHolder changes
        // its text to a dash.
        if (viewType == TYPE_REMOVE) {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.layout_add_last_item, parent, false)
            return ViewHolderLast(view)
        }

        throw NullPointerException()
    }


    override fun getItemCount(): Int {
        return list!!.size
    }

    /**
     * Unknown bean types give -1, which matches no branch in onCreateViewHolder and so reaches its
     * throw.
     */
    override fun getItemViewType(position: Int): Int {
        when (list!![position].type) {
            1 -> return TYPE_BOARD
            2 -> return TYPE_ADD
            3 -> return TYPE_REMOVE
        }
        return -1
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val type = getItemViewType(position)
        val beanData = list!![position]
        if (type == TYPE_BOARD) {
            holder as ViewHolderOne
            val item = beanData.bean

            holder.lock_boardNo?.text = item?.deskNo.toString() + mContext?.getString(R.string.lock_boardNo)
            holder.deskBoxNo?.text = mContext?.getString(R.string.deskBoxNo) + item?.boxCount.toString()

            holder.constraint?.setOnClickListener {
                listener?.onClickItem(item!!.deskNo, position, item)
            }

            // The null check keeps a board row with no bean on the plain background.
            if (item != null && clickedDeskNo == item.deskNo) {
                holder.constraint?.setBackgroundResource(R.drawable.bg_coding_item_select)
            } else {
                holder.constraint?.setBackgroundResource(R.drawable.bg_ripple_colorprimary_round_5)
            }
        } else if (type == TYPE_ADD) {
            holder as ViewHolderLast
            holder.tvAdd?.setOnClickListener {
                // An add button at position 0 has no row above it to take a desk number from, so
                // it only shows a toast.
                if (position - 1 == -1) {
                    ToastUtils.show(mContext!!.getString(R.string.addBroadTip))
                    return@setOnClickListener
                }
                // Uses the deskNo of the row just above, e.g. an add button at position 3 reports
                // row 2's desk. The click is ignored when CommonHelper.isFastClick(500) returns
                // true.
                if (list!![position - 1].bean != null && !CommonHelper.isFastClick(500)) {
                    listener?.addDesk(list!![position - 1].bean!!.deskNo, position)
                }
            }
        } else if (type == TYPE_REMOVE) {
            holder as ViewHolderLast
            holder.tvAdd?.text = "\u2014"
            holder.tvAdd?.setOnClickListener {
                // One board row plus the add and remove rows gives a size of 3, so removal is
                // refused with a toast.
                if (list!!.size <= 3) {
                    ToastUtils.show(mContext!!.getString(R.string.leastAddOne))
                    return@setOnClickListener
                }
                // Targets the bean two rows up, skipping the row directly above, e.g. a remove
                // button at position 4 deletes row 2's desk and passes that CodingTypeBean along.
                if (list!![position - 2].bean != null && !CommonHelper.isFastClick(500)) {
                    listener?.deleteDesk(list!![position - 2].bean!!.deskNo, position, list!![position - 2])
                }
            }
        }
    }

    fun setOnClickItemListener(listener: OnClickItemListener?) {
        this.listener = listener
    }


    inner class ViewHolderOne(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var constraint: ConstraintLayout? = itemView.findViewById(R.id.constraint)
        var lock_boardNo: TextView? = itemView.findViewById(R.id.lock_boardNo)
        var deskBoxNo: TextView? = itemView.findViewById(R.id.deskBoxNo)
        var selectDeskBox: ImageView? = itemView.findViewById(R.id.selectDeskBox)

        init {
            // Board rows here keep the select icon visible, whereas NewCodingAdapter hides it on
            // every bind.
            selectDeskBox?.visibility = View.VISIBLE
        }
    }

    inner class ViewHolderLast(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var tvAdd: TextView? = itemView.findViewById(R.id.tvAdd)
    }
}
