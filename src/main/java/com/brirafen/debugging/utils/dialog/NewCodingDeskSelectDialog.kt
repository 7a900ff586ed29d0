/*
 * Lets the user build the list of desks to code in a five-column grid, where tapping a desk opens
 * a SelectDeskBoxNoDialog to pick its box. All edits go into deskNum, and each one is followed by
 * an adapter notify call. Add and delete requests come from the adapter, and the chosen box comes
 * back through onSelectDeskBoxNum. Confirm copies the desk beans out to the OnClickConfirmDesk
 * listener.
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
import com.brirafen.debugging.adapter.NewCodingDialogAdapter
import com.brirafen.debugging.bean.BoardCodingNumBean
import com.brirafen.debugging.bean.CodingTypeBean
import com.brirafen.debugging.config.Contains
import java.lang.ref.WeakReference
import java.util.Collections

class NewCodingDeskSelectDialog(context: Context) : BaseDialog(context), View.OnClickListener,
        NewCodingDialogAdapter.OnClickItemListener, SelectDeskBoxNoDialog.OnClickConfirmListener {

    /**
     * Starts as desks 1 and 2, each a type 1 entry with its own BoardCodingNumBean, followed by
     * one type 2 entry and one type 3 entry built from the type alone.
     */
    private val deskNum: ArrayList<CodingTypeBean> = ArrayList()
    private lateinit var recyclerView: RecyclerView
    private lateinit var close: ImageView
    private lateinit var linearLayout: LinearLayout
    private lateinit var cancel: TextView
    private lateinit var confirm: TextView
    private var adapter: NewCodingDialogAdapter? = null
    private lateinit var title: TextView
    /**
     * Desk number of the last tapped desk. onSelectDeskBoxNum reads it once that box dialog's
     * confirm is tapped.
     */
    private var mCurrDeskNo: Int = 0

    init {
        //默认给两桌板子
        for (index in 1..2) {
            Collections.addAll(deskNum, WeakReference(CodingTypeBean(1, BoardCodingNumBean(index, 24, 0, Contains.COMPILE_READY))).get()!!)
        }
        Collections.addAll(deskNum, WeakReference(CodingTypeBean(2)).get()!!)
        Collections.addAll(deskNum, WeakReference(CodingTypeBean(3)).get()!!)
    }

    override fun getView(): View {
        isMatchParentScreen = true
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
        title.text = context.getString(R.string.addBoardNum)

        val gridLayoutManager = GridLayoutManager(context, 5)
        adapter = NewCodingDialogAdapter(context, deskNum)
        recyclerView.layoutManager = gridLayoutManager
        recyclerView.adapter = adapter
        adapter?.setOnClickItemListener(this)
        adapter?.notifyDataSetChanged()

        return view
    }

    private fun deskBoxNumDialog(boxCount: Int, deskNo: Int) {
        // Each tap builds a new box dialog, opened on the desk's current box count and titled with
        // its desk number. Its confirm calls back into onSelectDeskBoxNum here.
        WeakReference(SelectDeskBoxNoDialog(context)).get()?.run {
            setCurrDeskBox(boxCount)
            setCurrDeskNo(deskNo)
            setOnClickConfirmListener(this@NewCodingDeskSelectDialog)
            showDialog()
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.confirm -> {
                closeDialog()
                deskDataList.clear()
                // Entries whose bean is null are skipped, and the others are copied in list order.
                for (bean in deskNum) {
                    if (bean.bean != null) {
                        Collections.addAll(deskDataList, WeakReference(bean.bean!!).get()!!)
                    }
                }
                listener?.run {
                    deskDataList(deskDataList)
                }
            }
            R.id.cancel, R.id.close -> { closeDialog() }
        }
    }

    override fun onClickItem(deskNo: Int, position: Int, t: BoardCodingNumBean) {
        deskBoxNumDialog(t.boxCount, deskNo)
        mCurrDeskNo = deskNo
    }

    /**
     * Every row is rebound after an add or delete, as the add and remove rows hold their positions.
     */
    override fun addDesk(deskNo: Int, position: Int) {
        // The new desk is numbered deskNo + 1 and inserted at position, which pushes later entries
        // up one index; for example, deskNo 2 at position 2 puts desk 3 at index 2.
        deskNum.add(
                position,
                WeakReference(CodingTypeBean(1, BoardCodingNumBean(deskNo + 1, 24, 0, Contains.COMPILE_READY))).get()!!
        )
        adapter?.notifyDataSetChanged()
    }

    override fun deleteDesk(deskNo: Int, position: Int, bean: CodingTypeBean) {
        // Removes the first entry equal to bean, or nothing if none matches; the remaining desks
        // keep their numbers.
        deskNum.remove(bean)
        adapter?.notifyDataSetChanged()
    }

    override fun onSelectDeskBoxNum(currDeskBox: Int) {
        // Assumes desk n sits at index n - 1: picking box 5 for desk 2 sets
        // deskNum[1].bean.boxCount to 5 and redraws row 1. If that entry has no bean, only the
        // redraw happens.
        deskNum[mCurrDeskNo - 1].bean?.boxCount = currDeskBox
        adapter?.notifyItemChanged(mCurrDeskNo - 1)
    }

    interface OnClickConfirmDesk {
        fun deskDataList(deskDataList: ArrayList<BoardCodingNumBean>)
    }

    private var listener: OnClickConfirmDesk? = null

    fun setOnClickConfirmDesk(listener: OnClickConfirmDesk) {
        this.listener = listener
    }

    /**
     * Refilled on each confirm and passed to the listener as the same list object.
     */
    private val deskDataList = arrayListOf<BoardCodingNumBean>()

}
