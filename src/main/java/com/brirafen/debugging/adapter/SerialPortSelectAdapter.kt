/*
 * Shows a list of strings and highlights one row. The highlighted row is chosen either by index
 * through setPositionClick or by matching text through setPositionDataClick. A non-empty text
 * choice takes precedence over the index.
 */
package com.brirafen.debugging.adapter

import android.content.Context
import android.widget.TextView

import com.brirafen.debugging.R
import com.brirafen.debugging.base.adapter.BaseRecycleAdapter
import com.brirafen.debugging.base.adapter.BaseViewHolder
import com.brirafen.debugging.config.Contains

/**
 * 串口列表显示
 */
class SerialPortSelectAdapter(context: Context, list: ArrayList<String>) :
    BaseRecycleAdapter<String>(
        context, list,
        R.layout.item_serial_port
    ) {

    override fun convert(
        mContext: Context?,
        holder: BaseViewHolder?,
        t: String?,
        position: Int
    ) {
        if (type == Contains.SELECT_DESK) { // 类型5时在名称后追加格口后缀
            holder?.setText(R.id.tvSerialPort, t + mContext?.getString(R.string.deskNo))
        } else {
            holder?.setText(R.id.tvSerialPort, t)
        }
        val textView: TextView? = holder?.getView(R.id.tvSerialPort)
        // With posData null or empty, the index decides: pos 2 highlights the third row. Otherwise
        // only rows whose text equals posData are highlighted.
        if (posData.isNullOrEmpty()) {
            textView?.isSelected = (this.pos == position)
        } else {
            textView?.isSelected = (t == posData)
        }
    }

    private var pos = 0
    fun setPositionClick(pos: Int) {
        this.pos = pos
        notifyDataSetChanged()
    }

    private var posData: String? = null
    fun setPositionDataClick(posData: String?) {
        this.posData = posData
        notifyDataSetChanged()
    }

    private var type = 0
    /**
     * No refresh is triggered here, so the type only shows on rows bound after this call.
     */
    fun setType(type: Int) {
        this.type = type
    }
}
