/*
 * Lists boards with faulty coding data in a three-column grid, under a prompt text fixed in code.
 * setDataList fills the list the adapter shows. Tapping a board sends its desk number and bean to
 * onClickOpenBox and then passes the desk number to the adapter's clickDesk. Confirm closes the
 * dialog and then calls onConfirmDebugging, while cancel and close only close it.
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
import com.brirafen.debugging.adapter.BoardCodingNumAdapter
import com.brirafen.debugging.bean.BoardCodingNumBean

class CodingFailCompensationDialog(context: Context) : BaseDialog(context),View.OnClickListener  {
    private lateinit var recyclerView: RecyclerView
    private lateinit var linearLayout: LinearLayout
    private lateinit var cancel: TextView
    private lateinit var confirm: TextView
    private lateinit var close: ImageView
    private lateinit var title: TextView

    /**
     * Stays null until setOnClickOpenBoxListener is called. With no listener, item taps still
     * reach clickDesk and every button still closes the dialog.
     */
    private var listener: OnClickOpenBoxListener?=null
    fun setOnClickOpenBoxListener(listener: OnClickOpenBoxListener?){
        this.listener=listener
    }
    private var adapter: BoardCodingNumAdapter?=null
    /**
     * Because this is a val, the adapter and setDataList always share this one list object;
     * replacing it with a new list would cut the adapter off from later updates.
     */
    private val listCodingFailed= ArrayList<BoardCodingNumBean>()

    override fun getView(): View {
        setMatchParent(false)
        val view=LayoutInflater.from(context).inflate(R.layout.layout_serial_port_dialog,null,false)
        recyclerView= view.findViewById(R.id.recyclerView)
        linearLayout= view.findViewById(R.id.llBottom)
        cancel=view.findViewById(R.id.cancel)
        confirm=view.findViewById(R.id.confirm)
        close=view.findViewById(R.id.close)
        title=view.findViewById(R.id.title)
        val typeTip=view.findViewById<TextView>(R.id.typeTip)
        typeTip.visibility=View.VISIBLE
        // Sets the prompt from a literal in code, not from a string resource.
        typeTip.text="编码数据异常，请进行重新开箱检测"

        cancel.setOnClickListener(this)
        confirm.setOnClickListener(this)
        close.setOnClickListener(this)
        linearLayout.visibility=View.VISIBLE
        title.text=context.getString(R.string.openBoxDebugging)

        val layoutManager = GridLayoutManager(context, 3)
        // The adapter keeps this dialog's own list; setDataList copies each given list into it.
        adapter= BoardCodingNumAdapter(context,listCodingFailed)
        recyclerView.layoutManager=layoutManager
        recyclerView.adapter=adapter
        adapter?.setOnClickItemListener(object : BoardCodingNumAdapter.OnClickItemListener{
            override fun onClickItem(deskNo: Int, position: Int, bean: BoardCodingNumBean) {
                // The listener is told first, and then clickDesk updates the adapter for the same
                // desk number.
                listener?.onClickOpenBox(deskNo,bean)
                adapter?.clickDesk(deskNo)
            }

        })
        adapter?.notifyDataSetChanged()
        return view
    }

    override fun onClick(v: View?) {
        when(v?.id){
            R.id.close,R.id.cancel ->{
                closeDialog()
            }
            R.id.confirm ->{
                // closeDialog runs before the listener, so onConfirmDebugging runs after the
                // dialog has been asked to close.
                closeDialog()
                listener?.onConfirmDebugging()
            }
            else ->{

            }
        }
    }
    /**
     * Copies the boards into the list the adapter holds, before or after the view is built.
     */
    fun setDataList(listCodingFailed: ArrayList<BoardCodingNumBean>){
        // Replaces the contents in place, so an empty argument leaves the grid empty. Before
        // getView the adapter is null, so only the list changes, and the grid shows it once the
        // view is built.
        this.listCodingFailed.clear()
        this.listCodingFailed.addAll(listCodingFailed)
        adapter?.notifyDataSetChanged()
    }
    interface OnClickOpenBoxListener{
        fun onClickOpenBox(deskNo: Int,bean: BoardCodingNumBean)
        fun onConfirmDebugging()
    }
}
