/*
 * Runs board coding for a single board type over EventBus: it posts BoardDriveEvent commands
 * tagged with cmdFrom and handles the MainFlowCmdEvent replies passed to onBoardEvent. A read
 * (type 14) walks the boards from deskNo 1 upward, turns each 32-character reply into a box count
 * and box list, and publishes them through the LiveData fields. A batch open (type 3) counts
 * successful open replies for one board. The counters deskNo, deskBoxNo and deskAddressBoxNo are
 * shared by both flows, so they are reset at the start of each flow and by clearData.
 */
package com.brirafen.debugging.view.board.v1.singletype

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.brirafen.debugging.bean.BoardCodingNumBean
import com.brirafen.debugging.config.Contains
import com.brirafen.debugging.utils.SaveDateUtils
import com.brirafen.debugging.utils.ToastUtils
import com.brirafen.devlib.bean.BaseBoxInfo
import com.brirafen.devlib.bean.BoardDriveEvent
import com.brirafen.devlib.bean.MainFlowCmdEvent

import java.lang.ref.WeakReference

import org.greenrobot.eventbus.EventBus

class SingleTypeBoardCodingViewModel : ViewModel() {
    /**
     * Replies are handled only when their cmdFrom equals this value, so a reply to another sender
     * never changes this state.
     */
    private val cmdFrom = "CodingController"
    /**
     * Board being read. It starts at 1, goes up by one after each accepted read until
     * lastDeskNo(), and is set back to 1 by clearData.
     */
    private var deskNo = 1
    /**
     * During a read, the number of '0' positions in the reply. During a batch open, the number of
     * open replies whose result is "0".
     */
    private var deskBoxNo = 0
    var lastDeskBoxAddress = 0//当前驱动板最后一个格口
    var mCurrDeskNo = 0//当前操作得板地址

    /**
     * Rebuilt from scratch by each accepted read and copied from the chosen board in batchOpenBox.
     */
    private var deskAddressBoxNo = ArrayList<BoardCodingNumBean.DeskBoxStatusBean>()

    val codingNumBean: MutableLiveData<BoardCodingNumBean> by lazy {
        MutableLiveData()
    }
    val codingFailedNum: MutableLiveData<BoardCodingNumBean> by lazy {
        MutableLiveData()
    }
    var initialized = MutableLiveData<Boolean>()

    //判断正在编码状态
    var isCompiling = MutableLiveData<Boolean>()

    //判断点击开柜
    var clickOpenBox = MutableLiveData<Boolean>()

    //编码初始化
    fun codingInit() {
        // Set at once, before any reply arrives; a type 4 reply sets it to true again.
        initialized.value = true
        EventBus.getDefault().post(
            BoardDriveEvent(1000, cmdFrom, 4, 0, 0)
        )
    }

    /**
     * 发送读取编码指令
     */
    fun sendCodingInfo() {
        // Must be true before the reply arrives, because type 14 replies are dropped while it is
        // not true. Retries call back in here, so it stays true.
        isCompiling.value = true
        EventBus.getDefault().post(
            BoardDriveEvent(1000, cmdFrom, 14, deskNo, 0)
        )
    }

    /**
     * 一键开柜
     */
    fun batchOpenBox(board: BoardCodingNumBean) {
        // mCurrDeskNo must be set before the event is posted. The open-box replies are matched
        // against it, counted from 0 and published with this board's own box list.
        clickOpenBox.value = true
        //存储当前驱动板号
        mCurrDeskNo = board.deskNo
        // The success count for this board starts at 0, so each reply published afterwards carries
        // the running total.
        deskBoxNo = 0
        this.deskAddressBoxNo.clear()
        this.deskAddressBoxNo.addAll(board.deskAddressBoxNo)
        val boxCount = board.boxCount
        val boxInfos = ArrayList<BaseBoxInfo>()
        boxInfos.clear()
        board.deskAddressBoxNo.forEach {
            boxInfos.add(
                BaseBoxInfo(
                    board.deskNo,
                    it.deskBox,
                    boxCount,
                    board.deskNo,
                    it.deskBox
                )
            )
        }
        // One event carries every box of the board.
        EventBus.getDefault().post(BoardDriveEvent(1000, cmdFrom, boxInfos, 3))
    }

    //停止编码
    fun stopCoding() {
        isCompiling.value = false
        clickOpenBox.value = false
    }

    //清理数据
    fun clearData() {
        // Only read progress is reset here; mCurrDeskNo and lastDeskBoxAddress keep their last
        // values.
        stopCoding()
        deskNo = 1
        deskBoxNo = 0
        deskAddressBoxNo.clear()
    }

    //串口通讯指令监听
    fun onBoardEvent(event: MainFlowCmdEvent?) {
        event?.run {
            if (this@SingleTypeBoardCodingViewModel.cmdFrom == this.cmdFrom) {
                val result = this.result
                when (this.cmdType) {
                    //开门返回
                    0 -> {
                        // Replies from other boards are ignored. Every matching reply, failed or
                        // not, publishes the current count to both LiveData fields.
                        if (mCurrDeskNo == this.deskAddressNo) {
                            if (result.equals("0")) {
                                deskBoxNo += 1
                            }
                            val boardCoding = BoardCodingNumBean(
                                mCurrDeskNo,
                                deskBoxNo,
                                Contains.COMPILE_SUCCESS,
                                this@SingleTypeBoardCodingViewModel.deskAddressBoxNo
                            )
                            codingNumBean.value = boardCoding
                            codingFailedNum.value = boardCoding
                        }

                    }
                    //初始化
                    4 -> initialized.value = true
                    //读有货
                    14 -> {
                        // The reply counts only while a read is running and only for the board
                        // that was asked.
                        if (isCompiling.value == true && deskNo == this.deskAddressNo) {
                            when (result) {
                                "-1", "-2", "-3" -> {
                                    sendCodingInfo()//读取驱动板回复失败时重新发送读取
                                    return
                                }
                            }
                            // A reply shorter than 32 characters cannot be indexed 0..31, so the
                            // same board is read again.
                            if (result.length < 32) {
                                sendCodingInfo()//读取驱动板回复失败时重新发送读取
                                return
                            }
                            deskBoxNo = 0
                            lastDeskBoxAddress = 0
                            if (this@SingleTypeBoardCodingViewModel.deskAddressBoxNo.size > 0) {
                                this@SingleTypeBoardCodingViewModel.deskAddressBoxNo.clear()
                            }
                            this@SingleTypeBoardCodingViewModel.deskAddressBoxNo.clear()
                            // Example: a reply with '0' only at indexes 0 and 4 gives deskBoxNo 2
                            // and lastDeskBoxAddress 5.
                            for (i in 0..31) {
                                if ("0" == result[i].toString()) {
                                    lastDeskBoxAddress = i + 1
                                    deskBoxNo++
                                }
                            }
                            // The box list is as long as the larger of the configured box count
                            // and the highest '0' position. For example, configured 24 with
                            // lastDeskBoxAddress 30 lists 30 boxes and shows the mismatch toast.
                            if (SaveDateUtils.singleBoardBoxNum() >= lastDeskBoxAddress) {
                                for (i in 1..SaveDateUtils.singleBoardBoxNum()) {
                                    weakAddBox(i)
                                }
                            } else {
                                for (i in 1..lastDeskBoxAddress) {
                                    weakAddBox(i)
                                }
                                ToastUtils.show("格口数量和您所选的不匹配，请查验")
                            }
                            val boardCoding = BoardCodingNumBean(
                                deskNo,
                                deskBoxNo,
                                Contains.COMPILE_SUCCESS,
                                this@SingleTypeBoardCodingViewModel.deskAddressBoxNo
                            )
                            codingNumBean.value = WeakReference(boardCoding).get()

                            // codingFailedNum gets a bean only when no position read '0'.
                            if (deskBoxNo == 0) {
                                codingFailedNum.value = WeakReference(boardCoding).get()
                            }
                            // After each successful read the next board number is requested, up
                            // to the last board of the selected ports; Stop then ends the run.
                            if (deskNo < lastDeskNo()) {
                                // The next board is read while isCompiling is still true. Once
                                // deskNo reaches lastDeskNo() no further read is sent.
                                deskNo++
                                sendCodingInfo()
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * The boards of the selected ports are numbered on from 1, as the multi-type screen lists them.
     */
    private fun lastDeskNo() = (if (SaveDateUtils.serialPortSelect1) SaveDateUtils.boardNum1 else 0) +
            (if (SaveDateUtils.serialPortSelect2) SaveDateUtils.boardNum2 else 0) +
            (if (SaveDateUtils.serialPortSelect3) SaveDateUtils.boardNum3 else 0)

    /**
     * Adds one box whose two numbers both equal box, with the flag set to false.
     */
    private fun weakAddBox(box: Int) {
        deskAddressBoxNo.addAll(
            arrayOf(
                WeakReference(
                    BoardCodingNumBean.DeskBoxStatusBean(
                        box, box, false
                    )
                ).get()!!
            )
        )
    }

}
