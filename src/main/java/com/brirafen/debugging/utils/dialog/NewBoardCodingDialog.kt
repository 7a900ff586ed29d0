/*
 * Shows the coding controls for one desk and passes each tap on start coding, stop coding or start
 * matching to an OnNewBoardCodingListener, along with the desk number and the desk's
 * BoardCodingNumBean. The caller supplies the desk number, the bean and the listener through the
 * setters. getView inflates the layout, wires the three buttons to onClick and writes the title
 * from deskNo. The two text setters relabel buttons that exist only after getView has run.
 */
package com.brirafen.debugging.utils.dialog

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.brirafen.debugging.R
import com.brirafen.debugging.bean.BoardCodingNumBean

class NewBoardCodingDialog(context: Context) : BaseDialog(context), View.OnClickListener {

    private lateinit var startCoding: TextView    //开始编码，对箱板柜进行编码
    private lateinit var stopCoding: TextView     //停止正在编码
    private lateinit var startMatching: TextView  //开始配码
    lateinit private var title: TextView       //title
    private var isMatching: Boolean = false
    /**
     * Read once in getView to build the title, so setTitleDeskNo must run before the view is built
     * for the number to appear there; each click reads the current value again.
     */
    private var deskNo = 0
    private var listener: OnNewBoardCodingListener? = null
    private var bean: BoardCodingNumBean? = null

    override fun getView(): View {
        setMatchParent(true)
        val view = LayoutInflater.from(context).inflate(R.layout.layout_new_board_coding_dialog, null, false)

        startCoding = view.findViewById(R.id.startCoding)
        stopCoding = view.findViewById(R.id.stopCoding)
        startMatching = view.findViewById(R.id.startMatching)
        title = view.findViewById(R.id.title)

        startCoding.setOnClickListener(this)
        stopCoding.setOnClickListener(this)
        startMatching.setOnClickListener(this)

        //title设置桌号
        title.text = "" + deskNo + context.getString(R.string.deskNo)

        return view
    }

    fun setTitleDeskNo(deskNo: Int) {
        this.deskNo = deskNo
    }

    fun setCurrDeskData(bean: BoardCodingNumBean) {
        this.bean = bean
    }

    /**
     * A null argument restores the default startCoding resource text. The button is lateinit, so
     * calling this before getView throws UninitializedPropertyAccessException.
     */
    fun setStartCodingText(startCodingTxt: String?){
        if(startCodingTxt != null){
            startCoding.text = startCodingTxt
        }else{
            startCoding.text = context.getString(R.string.startCoding)
        }
    }

    /**
     * Follows the same rule as setStartCodingText and falls back to the startMatching resource.
     */
    fun setStartMatchingText(startMatchingTxt: String?){
        if(startMatchingTxt != null){
            startMatching.text = startMatchingTxt
        }else{
            startMatching.text = context.getString(R.string.startMatching)
        }
    }


    /**
     * Each branch uses bean!!, so a click before setCurrDeskData ran throws a
     * NullPointerException, even with no listener set.
     */
    override fun onClick(v: View?) {
        // A null view, or an id that belongs to none of the three buttons, matches no branch and
        // does nothing.
        when (v?.id) {
            R.id.startCoding -> {
                listener?.startCoding(deskNo, bean!!)
            }
            R.id.startMatching -> {
                listener?.startMatching(deskNo, bean!!)
            }
            R.id.stopCoding -> {
                listener?.stopCoding(deskNo, bean!!)
            }
        }
    }

    fun setNewBoardCodingListener(listener: OnNewBoardCodingListener) {
        this.listener = listener
    }

    interface OnNewBoardCodingListener {
        fun startCoding(deskNo: Int, bean: BoardCodingNumBean)
        fun stopCoding(deskNo: Int, bean: BoardCodingNumBean)
        fun startMatching(deskNo: Int, bean: BoardCodingNumBean)

    }


}
