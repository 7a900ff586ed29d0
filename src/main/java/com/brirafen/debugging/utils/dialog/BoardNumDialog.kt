/*
 * Dialog for picking a lock board count from a grid of 32 choices: item clicks record the chosen
 * bean's boardMouth, and confirm passes that value to OnBoardNumSelectItemListener and closes. The
 * last-step button opens a BoardTypeSelectDialog with this dialog as its listener. That dialog's
 * saved list is relayed through the same listener's onBoardType, while this dialog stays open.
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
import com.brirafen.debugging.adapter.DeskNumAdapter
import com.brirafen.debugging.base.adapter.BaseRecycleAdapter
import com.brirafen.debugging.bean.BoardTypeSelectBean
import com.brirafen.debugging.utils.ToastUtils
import java.lang.ref.WeakReference
import java.util.ArrayList

class BoardNumDialog(context: Context) : BaseDialog(context), View.OnClickListener, BoardTypeSelectDialog.OnBoardTypeSelectSelectItemListener {


    private lateinit var recyclerView: RecyclerView
    private lateinit var linearLayout: LinearLayout
    private lateinit var cancel: TextView
    private lateinit var confirm: TextView
    private lateinit var close: ImageView
    private lateinit var title: TextView
    private lateinit var lastStep: TextView
    private var listener: OnBoardNumSelectItemListener? = null;
    private var listData: ArrayList<BoardTypeSelectBean> = arrayListOf()
    private var adapter: DeskNumAdapter? = null
    /**
     * Zero means nothing has been picked. It is not reset on close, so a later show of the same
     * instance keeps the earlier choice until another item is clicked.
     */
    private var boardNum = 0

    /**
     * Built once per instance before any view exists, so getView can hand the same list to the
     * adapter. The 32 items in the 8-column grid make 4 rows.
     */
    init {
        for (i in 1..32) {
            listData.addAll(listOf(BoardTypeSelectBean(i, false)))
        }
    }

    override fun getView(): View {
        val view = LayoutInflater.from(context).inflate(R.layout.layout_serial_port_dialog, null, false)
        recyclerView = view.findViewById(R.id.recyclerView)
        linearLayout = view.findViewById(R.id.llBottom)
        cancel = view.findViewById(R.id.cancel)
        confirm = view.findViewById(R.id.confirm)
        close = view.findViewById(R.id.close)
        title = view.findViewById(R.id.title)
        lastStep = view.findViewById(R.id.lastStep)
        cancel.setOnClickListener(this)
        confirm.setOnClickListener(this)
        close.setOnClickListener(this)
        lastStep.setOnClickListener(this)
        // The bottom bar and last-step button are made visible here regardless of how the layout
        // declares them.
        linearLayout.visibility = View.VISIBLE
        lastStep.visibility = View.VISIBLE
        title.text = context.getString(R.string.boardNum)
        adapter = DeskNumAdapter(context, listData)
        recyclerView.layoutManager = GridLayoutManager(context, 8)
        recyclerView.adapter = adapter
        adapter?.setOnItemClickListener(object :
                BaseRecycleAdapter.OnItemClickListener {
            override fun onItemClick(v: View?, position: Int) {
                adapter?.checkItem(position)
                // The adapter is given the position to check, and the recorded value is the bean's
                // boardMouth, not the position.
                boardNum = listData[position].boardMouth
            }
        })
        adapter?.notifyDataSetChanged()
        return view
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.close, R.id.cancel -> {
                closeDialog()
            }

            R.id.confirm -> {
                // Confirming without any pick shows a toast and leaves the dialog open.
                if (boardNum == 0) {
                    ToastUtils.show("请选择锁控板数量")
                    return
                }
                listener?.onBoardNumItem(boardNum)
                closeDialog()
            }

            R.id.lastStep -> {
                boardTypeDialog()
            }
        }
    }

    fun setBoardNumItemListener(listener: OnBoardNumSelectItemListener) {
        this.listener = listener
    }

    interface OnBoardNumSelectItemListener {
        fun onBoardNumItem(num: Int)
        fun onBoardType(saveData: ArrayList<BoardTypeSelectBean>)
    }


    private fun boardTypeDialog() {
        // A new BoardTypeSelectDialog is created on each click, and the local variable holds it
        // while it is wired and shown.
        val dialog = WeakReference<BoardTypeSelectDialog>(BoardTypeSelectDialog(context)).get()
        dialog?.setBoardTypeSelectItemListener(this)
        dialog?.showDialog()
    }

    override fun onBoardTypeSelectItem(saveData: java.util.ArrayList<BoardTypeSelectBean>) {
        listener?.onBoardType(saveData)
    }


}
