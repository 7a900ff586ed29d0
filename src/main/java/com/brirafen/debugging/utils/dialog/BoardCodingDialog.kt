/*
 * Dialog for starting and stopping coding of one desk's board: it shows the desk number as title
 * along with a failure notice. It forwards start and stop clicks to an OnBoardCodingListener,
 * together with the desk number and the bean from setCurrDeskData. Start leaves the dialog open,
 * while stop notifies the listener first and then dismisses.
 */
package com.brirafen.debugging.utils.dialog

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.brirafen.debugging.R
import com.brirafen.debugging.bean.BoardCodingNumBean

class BoardCodingDialog(context: Context) : BaseDialog(context), View.OnClickListener {

    private lateinit var startCoding: TextView
    private lateinit var stopCoding: TextView
    private lateinit var codingFiled: TextView
    private lateinit var close: ImageView
    private lateinit var title: TextView
    private var deskNo: Int = 0
    private var bean: BoardCodingNumBean? = null
    private var listener: OnBoardCodingListener? = null
    private var isCodingFailed = false

    override fun getView(): View {
        // Set here because BaseDialog reads the size flags only after getView returns, which gives
        // a window half the screen in each direction.
        isMatchParent = true
        var view = LayoutInflater.from(context).inflate(R.layout.layout_board_coding_dialog, null, false)
        startCoding = view.findViewById(R.id.startCoding)
        stopCoding = view.findViewById(R.id.stopCoding)
        codingFiled = view.findViewById(R.id.codingFiled)
        close = view.findViewById(R.id.close)
        title = view.findViewById(R.id.title)
        startCoding.setOnClickListener(this)
        stopCoding.setOnClickListener(this)
        close.setOnClickListener(this)
        // Close stays hidden, so in practice only the stop button reaches the stop branch of
        // onClick. For desk 3 the title reads "3" followed by the lock_boardNo string.
        close.visibility = View.GONE
        // deskNo and isCodingFailed are read only while the view is built, so setTitleDeskNo and
        // setCodingFailed must be called before the first show.
        title.text = "${deskNo}" + context.getString(R.string.lock_boardNo)
        if (isCodingFailed) {
            codingFiled.visibility = View.VISIBLE
        } else {
            codingFiled.visibility = View.GONE
        }
        return view
    }

    fun setTitleDeskNo(deskNo: Int) {
        this.deskNo = deskNo
    }

    fun setCurrDeskData(bean: BoardCodingNumBean) {
        this.bean = bean
    }

    fun setCodingFailed(isCodingFailed: Boolean) {
        this.isCodingFailed = isCodingFailed
    }

    /**
     * Writes into startCoding, which exists only after getView has run on first show, so a call
     * made earlier throws. A null argument restores the default startCoding string.
     */
    fun setStartCodingText(startCodingTxt: String?) {
        if (startCodingTxt != null) {
            startCoding.text = startCodingTxt
        } else {
            startCoding.text = context.getString(R.string.startCoding)
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.startCoding -> {
                if (listener != null) {
                    // bean!! throws if setCurrDeskData was never called.
                    listener!!.startCoding(deskNo, bean!!);
                }
            }
            // The listener hears of the stop before the dialog closes; without a listener the
            // dialog just closes.
            R.id.stopCoding, R.id.close -> {
                if (listener != null) {
                    listener!!.stopCoding(deskNo, bean!!);
                }
                closeDialog()
            }
        }
    }

    /**
     * Only one listener is held, and a later call replaces the earlier one.
     */
    fun setBoardCodingListener(listener: OnBoardCodingListener) {
        this.listener = listener;
    }

    interface OnBoardCodingListener {
        fun startCoding(deskNo: Int, bean: BoardCodingNumBean)
        fun stopCoding(deskNo: Int, bean: BoardCodingNumBean)
    }
}
