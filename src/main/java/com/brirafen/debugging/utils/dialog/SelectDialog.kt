/*
 * Shows a dialog with a two-column grid of strings, marks the current choice and reports the
 * tapped item to a listener. typeSelect must run before getView, because it fills the type, item
 * code, list, title and current string that getView reads when it builds the view and adapter. The
 * current choice is kept as a string when one was set and is non-empty, and otherwise as a
 * position. The initial highlight and each tap follow that same rule. A tap with a listener set
 * reports type, item code, position and string, then closes the dialog.
 */
package com.brirafen.debugging.utils.dialog

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.brirafen.debugging.R
import com.brirafen.debugging.adapter.SerialPortSelectAdapter
import com.brirafen.debugging.base.adapter.BaseRecycleAdapter
import com.brirafen.debugging.config.Contains
import com.brirafen.debugging.utils.SaveDateUtils

class SelectDialog(context: Context) : BaseDialog(context) {
    private var listener: OnSelectItemListener? = null
    private var tvTitleTxt: String? = null
    private var type = 0
    /**
     * Caller's code for the setting being edited; typeSelect maps it to the saved value to
     * preselect, and onSelectItem passes it back unchanged.
     */
    private var clickItem = 0
    private var mCurrPosition = 0//当前选中的item 位置
    private var mCurrString: String? = null//当前选中的item
    private var title: TextView? = null
    private var recyclerView: RecyclerView? = null
    private lateinit var llBottom: LinearLayout
    private var adapter: SerialPortSelectAdapter? = null
    /**
     * Backing list handed to the adapter; typeSelect replaces this reference, so it has to run
     * before getView creates the adapter.
     */
    private var listData: ArrayList<String> = ArrayList()
    /**
     * Board numbers "1" to "34", filled on the first lock-board selection and reused on later
     * calls.
     */
    private var lockControlBoardNum: ArrayList<String> = ArrayList()
    override fun getView(): View {
        val inflater = LayoutInflater.from(context)
        val dialogView = inflater.inflate(R.layout.layout_serial_port_dialog, null, false)
        title = dialogView.findViewById<TextView>(R.id.title)
        if (tvTitleTxt != null) {
            title?.text = tvTitleTxt
        }
        recyclerView =
            dialogView.findViewById<RecyclerView?>(R.id.recyclerView)
        llBottom = dialogView.findViewById<LinearLayout>(R.id.llBottom)
        // The bottom bar of the shared layout is hidden; selection happens only by tapping an item
        // or closing.
        llBottom.setVisibility(View.GONE)
        val gridLayoutManager = GridLayoutManager(context, 2)
        adapter = SerialPortSelectAdapter(context, listData)
        recyclerView?.setLayoutManager(gridLayoutManager)
        recyclerView?.setAdapter(adapter)
        // A non-empty string wins: with boardNum1 saved as 5, the adapter is given "5"; otherwise
        // it gets mCurrPosition, which stays 0 unless setPosition was called.
        if (mCurrString == null || mCurrString!!.isEmpty()) {
            adapter?.setPositionClick(mCurrPosition)
        } else {
            adapter?.setPositionDataClick(mCurrString!!)
        }
        adapter?.setOnItemClickListener(object : BaseRecycleAdapter.OnItemClickListener {
            override fun onItemClick(view: View?, position: Int) {
                // The highlight moves to the tapped item.
                if (mCurrString == null || mCurrString!!.isEmpty()) {
                    adapter?.setPositionClick(position)
                } else {
                    adapter?.setPositionDataClick(listData[position])
                }
                // Without a listener the tap only moves the highlight and the dialog stays open.
                listener?.let {
                    it.onSelectItem(type, clickItem, position, listData[position])
                    closeDialog()
                }
            }
        })
        adapter?.setType(type)
        adapter?.notifyDataSetChanged()
        val close = dialogView.findViewById<ImageView>(R.id.close)
        close.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                closeDialog()
            }
        })
        return dialogView
    }

    fun setPosition(position: Int) {
        mCurrPosition = position
    }

    fun setCurrString(mCurrString: String) {
        this.mCurrString = mCurrString
    }

    /**
     * 选择不同类型的数据
     *
     * @param type
     * @param list
     */
    fun typeSelect(type: Int, clickItem: Int, list: ArrayList<String>) {
        this.type = type
        this.clickItem = clickItem
        // Serial ports use the caller's list and preselect the port saved for clickItem; a
        // clickItem matching no case leaves mCurrString as it was.
        if (type == Contains.SELECT_SERIAL_PORT) {//串口
            listData = list
            tvTitleTxt = context.getString(R.string.serialPort_select)
            when (clickItem) {
                Contains.SERIAL_PORT_1 -> {
                    setCurrString(SaveDateUtils.serialPort1)
                }

                Contains.SERIAL_PORT_2 -> {
                    setCurrString(SaveDateUtils.serialPort2)
                }

                Contains.SERIAL_PORT_3 -> {
                    setCurrString(SaveDateUtils.serialPort3)
                }

                Contains.ID_CARD_SERIAL_PORT -> {
                    setCurrString(SaveDateUtils.getIdCardSerialPort())
                }

                Contains.SCAN_CODE_SERIAL_PORT -> {
                    setCurrString(SaveDateUtils.getScanSerialPort())
                }
            }
        } else if (type == Contains.SELECT_LOCK_CONTROL_BOARD_NUM) {//锁控板
            tvTitleTxt = context.getString(R.string.serialPort_select)
            // The size check keeps repeated calls from appending 1 to 34 a second time.
            if (lockControlBoardNum.size == 0) {
                for (index in 1..34) {
                    lockControlBoardNum.add(index.toString())
                }
            }
            listData = lockControlBoardNum
            when (clickItem) {
                Contains.LOCK_CONTROL_BOARD_NUM_1 -> {
                    setCurrString(SaveDateUtils.boardNum1.toString())
                }

                Contains.LOCK_CONTROL_BOARD_NUM_2 -> {
                    setCurrString(SaveDateUtils.boardNum2.toString())
                }

                Contains.LOCK_CONTROL_BOARD_NUM_3 -> {
                    setCurrString(SaveDateUtils.boardNum3.toString())
                }
            }

        } else if (type == Contains.SELECT_DESK) {
            // Desk selection sets no current string, so unless one was set earlier the highlight
            // falls back to the position.
            tvTitleTxt = context.getString(R.string.deskSelect)
            listData = list
        }
    }

    fun setSelectItemListener(listener: OnSelectItemListener) {
        this.listener = listener
    }

    interface OnSelectItemListener {
        fun onSelectItem(type: Int, clickItem: Int, position: Int, item: String)
    }
}
