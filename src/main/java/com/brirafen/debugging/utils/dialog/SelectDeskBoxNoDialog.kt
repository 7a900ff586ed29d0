/*
 * Lets the user pick one of 48 boxes for a desk from an eight-column grid and reports the pick
 * when confirm is tapped. The caller sets the desk number and the starting box before opening the
 * dialog, and getView reads both to build the title and the initial selection. Taps only move the
 * highlight and update currDeskBox, so cancel and close drop the pick. Confirm hands currDeskBox
 * to the OnClickConfirmListener and then closes.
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
import com.brirafen.debugging.adapter.SelectDeskBoxNumDialogAdapter
import com.brirafen.debugging.bean.BoardCodingNumBean
import java.lang.ref.WeakReference
import java.util.Collections

class SelectDeskBoxNoDialog(context: Context) : BaseDialog(context), View.OnClickListener, SelectDeskBoxNumDialogAdapter.OnClickItemListener {

    /**
     * Filled in init with boxes 1 to 48, each with false as its second argument. Eight columns
     * give six rows.
     */
    private val deskBoxNum: ArrayList<BoardCodingNumBean.DeskBoxStatusBean> = arrayListOf()
    private lateinit var recyclerView: RecyclerView
    private lateinit var close: ImageView
    private lateinit var linearLayout: LinearLayout
    private lateinit var cancel: TextView
    private lateinit var confirm: TextView
    private var adapter: SelectDeskBoxNumDialogAdapter? = null
    private var lastStep: TextView? = null
    private lateinit var title: TextView
    private var currDeskNum: Int = 1    // 初始值为1,也就是说初始化都为第一桌
    private var currDeskBox: Int = 0    //当前箱板柜号

    init {
        if (deskBoxNum.size == 0) {
            for (index in 1..48) {
                Collections.addAll(deskBoxNum, WeakReference(BoardCodingNumBean.DeskBoxStatusBean(index, false)).get()!!)
            }
        }
    }

    override fun getView(): View {
        setMatchParent(false)
        val view = LayoutInflater.from(context).inflate(R.layout.layout_serial_port_dialog, null, false)

        recyclerView = view.findViewById(R.id.recyclerView)
        linearLayout = view.findViewById(R.id.llBottom)
        cancel = view.findViewById(R.id.cancel)
        confirm = view.findViewById(R.id.confirm)
        close = view.findViewById(R.id.close)
        title = view.findViewById(R.id.title)

        cancel.setOnClickListener(this)
        confirm.setOnClickListener(this)
        close.setOnClickListener(this)
        linearLayout.visibility = View.VISIBLE
        // A desk number of 0 switches the title to the modifyBoxNo text. Any other value, such as
        // 3, is formatted into the select_box_num text.
        if(currDeskNum == 0){
            title.text = context.getString(R.string.modifyBoxNo)
        }else{
            // Title and initial selection come from currDeskNum and currDeskBox, so setCurrDeskNo
            // and setCurrDeskBox must be called before the view is built.
            title.text = String.format(context.getString(R.string.select_box_num), currDeskNum)
        }
        val gridLayoutManager = GridLayoutManager(context, 8)
        adapter = SelectDeskBoxNumDialogAdapter(context, deskBoxNum)
        // The selection is given as a box number rather than a list index, both here and in
        // onClickItem; box 5 sits at index 4 of deskBoxNum.
        adapter?.setSelectPosition(currDeskBox)
        recyclerView.layoutManager = gridLayoutManager
        recyclerView.adapter = adapter
        adapter?.setOnClickItemListener(this)
        adapter?.notifyDataSetChanged()

        return view
    }

    fun setCurrDeskBox(currDeskBox: Int){
        this.currDeskBox = currDeskBox
    }

    fun setCurrDeskNo(currDeskNum: Int){
        this.currDeskNum = currDeskNum
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.confirm -> {
                // Reports currDeskBox even if no item was tapped, returning the value passed to
                // setCurrDeskBox.
                listener?.run {
                    onSelectDeskBoxNum(currDeskBox)
                }
                closeDialog()
            }
            // Cancel and close report nothing, so the caller keeps its earlier box count.
            R.id.cancel, R.id.close -> { closeDialog() }
        }
    }

    /**
     * position is not used. The box number drives both the highlight and the value that confirm
     * will report.
     */
    override fun onClickItem(position: Int, box: Int) {
        adapter?.setSelectPosition(box)
        currDeskBox = box
    }

    interface OnClickConfirmListener {
        fun onSelectDeskBoxNum(currDeskBox: Int)
    }

    /**
     * With no listener set, confirm only closes the dialog.
     */
    private var listener: OnClickConfirmListener? = null

    fun setOnClickConfirmListener(listener: OnClickConfirmListener) {
        this.listener = listener
    }

}
