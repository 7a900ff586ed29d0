/*
 * Shows three board types (24, 30, 32) as toggleable items in a two-column grid and keeps each
 * one's selected flag in SaveDateUtils. getView restores each bean's isSelect from the stored
 * flags and rebuilds saveData from them. Each item click stores the opposite of the item's current
 * flag right away and adds or removes the bean in saveData. Confirm hands saveData to the listener
 * and closes, while cancel and close only close, so flags stored by clicks stay stored either way.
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
import com.brirafen.debugging.adapter.BoardTypeSelectAdapter
import com.brirafen.debugging.base.adapter.BaseRecycleAdapter
import com.brirafen.debugging.bean.BoardTypeSelectBean
import com.brirafen.debugging.utils.SaveDateUtils
import java.util.Collections

class BoardTypeSelectDialog(context: Context) : BaseDialog(context), View.OnClickListener {
    private lateinit var recyclerView: RecyclerView
    private lateinit var linearLayout: LinearLayout
    private lateinit var cancel: TextView
    private lateinit var confirm: TextView
    private lateinit var close: ImageView
    private lateinit var title: TextView

    private var listener: OnBoardTypeSelectSelectItemListener? = null

    /**
     * Holds three beans in fixed order 24, 30, 32. Indices 0, 1 and 2 in getView and in the click
     * handler map to them in that order, so reordering this list breaks both mappings.
     */
    private var listData: ArrayList<BoardTypeSelectBean> = ArrayList()
    /**
     * Holds the beans currently chosen. On confirm the listener gets this same list object, not a
     * copy, and getView clears and refills it, so a listener that keeps the reference sees those
     * later changes.
     */
    private var saveData: ArrayList<BoardTypeSelectBean> = ArrayList()
    init {
        Collections.addAll(
            listData,
            BoardTypeSelectBean(24, false),
            BoardTypeSelectBean(30, false),
            BoardTypeSelectBean(32, false)
        )
    }
    private var adapter: BoardTypeSelectAdapter? = null

    override fun getView(): View {
        // Clearing first means that building the view again does not add beans a second time.
        saveData.clear()
        val view = LayoutInflater.from(context).inflate(R.layout.layout_serial_port_dialog, null, false)
        recyclerView = view.findViewById(R.id.recyclerView)
        linearLayout = view.findViewById(R.id.llBottom)
        cancel = view.findViewById(R.id.cancel)
        confirm = view.findViewById(R.id.confirm)
        close = view.findViewById(R.id.close)
        title = view.findViewById(R.id.title)
        val typeTip = view.findViewById<TextView>(R.id.typeTip)
        typeTip.visibility = View.VISIBLE

        cancel.setOnClickListener(this)
        confirm.setOnClickListener(this)
        close.setOnClickListener(this)
        linearLayout.visibility = View.VISIBLE
        title.text = context.getString(R.string.boardMouth)

        // Each block copies one stored flag into the bean at its index. Because saveData was just
        // cleared, it ends up holding exactly the beans whose flag is true, in list order; for
        // example, 24 and 32 stored as true gives [24, 32].
        if (SaveDateUtils.boardBox24Select()){
            listData[0].isSelect=true
            saveData.add(listData[0])
        }else{
            listData[0].isSelect=false
            saveData.remove(listData[0])
        }
        if (SaveDateUtils.boardBox30Select()){
            listData[1].isSelect=true
            saveData.add(listData[1])
        }else{
            listData[1].isSelect=false
            saveData.remove(listData[1])
        }
        if (SaveDateUtils.boardBox32Select()){
            listData[2].isSelect=true
            saveData.add(listData[2])
        }else{
            listData[2].isSelect=false
            saveData.remove(listData[2])
        }

        val layoutManager = GridLayoutManager(context, 2)
        adapter = BoardTypeSelectAdapter(context, listData)
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = adapter


        // The branch depends on isSelect as it stands before checkItem runs. An unselected item
        // stores true for its board and joins saveData; a selected item stores false and leaves
        // saveData.
        adapter?.setOnItemClickListener(object : BaseRecycleAdapter.OnItemClickListener {
            override fun onItemClick(itemView: View, position: Int) {
                if (!listData[position].isSelect) {
                    when(position){
                        0->{
                            SaveDateUtils.setBoardBox24Select(true)
                        }
                        1->{
                            SaveDateUtils.setBoardBox30Select(true)
                        }
                        2->{
                            SaveDateUtils.setBoardBox32Select(true)
                        }
                    }
                    saveData.add(listData[position]);
                } else {
                    when(position){
                        0->{
                            SaveDateUtils.setBoardBox24Select(false)
                        }
                        1->{
                            SaveDateUtils.setBoardBox30Select(false)
                        }
                        2->{
                            SaveDateUtils.setBoardBox32Select(false)
                        }
                    }
                    saveData.remove(listData[position])
                }
                // Called only after the stored flag and saveData have been updated from the old
                // isSelect value.
                adapter?.checkItem(position);
            }

        })
        adapter?.notifyDataSetChanged()

        return view
    }

    fun setBoardTypeSelectItemListener(listener: OnBoardTypeSelectSelectItemListener) {
        this.listener = listener
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.close, R.id.cancel -> {
                closeDialog()
            }

            // Reports the selection before closing; cancel and close never call the listener.
            R.id.confirm -> {
                listener?.onBoardTypeSelectItem(saveData)
                closeDialog()
            }
            else -> {

            }
        }
    }

    interface OnBoardTypeSelectSelectItemListener {
         fun onBoardTypeSelectItem(saveData: ArrayList<BoardTypeSelectBean>)

    }

}
