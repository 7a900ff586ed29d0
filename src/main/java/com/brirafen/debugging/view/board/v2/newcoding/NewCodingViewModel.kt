/*
 * Runs the board coding flow over EventBus and publishes the results through LiveData. codingInit,
 * sendCodingInfo and batchOpenBox post BoardDriveEvent commands tagged with cmdFrom. The replies
 * come back through onBoardEvent, which drops events from other senders. The fields deskNo,
 * deskBoxNo, codingNum and deskAddressBoxNo are shared by the senders and the reply handler. A
 * command 14 reply is evaluated only after sendCodingInfo has set isCompiling, and single-box
 * replies are counted only after batchOpenBox has set clickOpenBox through clearDeskAddressBoxNo.
 */
package com.brirafen.debugging.view.board.v2.newcoding

import android.os.Handler
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.brirafen.debugging.bean.BoardCodingNumBean
import com.brirafen.debugging.config.Contains
import com.brirafen.debugging.utils.CommonHelper
import com.brirafen.debugging.utils.LogUtils
import com.brirafen.debugging.utils.ToastUtils
import com.brirafen.devlib.bean.BaseBoxInfo
import com.brirafen.devlib.bean.BoardDriveEvent
import com.brirafen.devlib.bean.MainFlowCmdEvent
import java.lang.ref.WeakReference
import java.util.Collections
import org.greenrobot.eventbus.EventBus

class NewCodingViewModel : ViewModel() {

    /**
     * Number of boxes reported as coded ("0") for the current desk: recounted from zero on each
     * full command 14 reply, and incremented once per "0" reply of cmdType 0.
     */
    private var codingNum = 0
    /**
     * Expected box count for the desk; onBoardEvent compares it with codingNum to choose
     * COMPILE_SUCCESS or MATCH_FAIL.
     */
    private var deskBoxNo = 0
    /**
     * Only used by batchOpenBox to number its 32 entries 1 through 32.
     */
    private var openBoxCodingNum = 0

    private val cmdFrom = "NewCodingViewModel"
    /**
     * Board address that replies must match: command 14 replies for another address publish
     * STOP_CODING, and cmdType 0 replies for another address are ignored.
     */
    private var deskNo = 1
    /**
     * The no-argument Handler binds to the looper of the thread that builds this object; it only
     * carries the delayed summary, which removeCallbacksAndMessages(null) cancels.
     */
    private val handler = Handler()

    /* 格口地址数量*/
    private var deskAddressBoxNo = ArrayList<BoardCodingNumBean.DeskBoxStatusBean>()

    /* 初始化状态 */
    var initialized = MutableLiveData<Boolean>()

    /* 当前是否处于编码状态 */
    var isCompiling = MutableLiveData<Boolean>()

    /* 格口编码情况*/
    val codingNumBean: MutableLiveData<BoardCodingNumBean> by lazy { MutableLiveData<BoardCodingNumBean>() }

    /* 格口地址和板子地址数量*/
    val boxNoBean: MutableLiveData<BoardCodingNumBean.DeskBoxStatusBean> by lazy { MutableLiveData<BoardCodingNumBean.DeskBoxStatusBean>() }

    /* 是否点击了开所有箱子按钮*/
    var clickOpenBox = MutableLiveData<Boolean>()

    /* 开始编码*/
    fun codingInit() {
        // Set before any reply arrives; the cmdType 4 reply sets it again and shows a toast.
        initialized.value = true
        EventBus.getDefault()
            .post(BoardDriveEvent(1000, cmdFrom, 4, 0, 0))
    }

    /* 根据板子地址和格口个数进行编码*/
    fun sendCodingInfo(codingDeskNo: Int, codingDeskBoxNum: Int) {
        // Stored so onBoardEvent can resend the same desk and count when a reply is an error or
        // too short.
        deskNo = codingDeskNo
        deskBoxNo = codingDeskBoxNum
        // Must be true before the reply arrives, or the command 14 branch publishes STOP_CODING
        // instead of parsing.
        isCompiling.value = true
        EventBus.getDefault().post(
            BoardDriveEvent(
                1000,
                cmdFrom,
                14,
                codingDeskNo,
                0
            )
        )
        // Carries whatever codingNum holds at this moment, for example 0 after stopCoding or
        // clearData.
        val bean = BoardCodingNumBean(deskNo, codingDeskBoxNum, codingNum, Contains.COMPILING)
        codingNumBean.value = WeakReference(bean).get()
    }

    /* 打开所有格口*/
    fun batchOpenBox(board: BoardCodingNumBean) {
        deskNo = board.deskNo
        deskBoxNo = board.boxCount
        val boxInfoList = ArrayList<BaseBoxInfo>()
        boxInfoList.clear()
        // Sets clickOpenBox true and zeroes codingNum and the list, so the cmdType 0 replies that
        // follow are counted from zero.
        clearDeskAddressBoxNo()
        openBoxCodingNum = 0
        // Always builds 32 entries whatever board.boxCount is; openBoxCodingNum is incremented
        // before use, so the entries carry box numbers 1 to 32.
        for (i in 0..31) {
            openBoxCodingNum++
            Collections.addAll(
                boxInfoList, BaseBoxInfo(
                    board.deskNo,
                    32,
                    board.boxCount,
                    board.deskNo,
                    openBoxCodingNum
                )
            )
        }
        EventBus.getDefault().post(
            BoardDriveEvent(
                1000,
                cmdFrom,
                boxInfoList,
                3
            )
        )
    }

    /* 停止编码*/
    fun stopCoding() {
        // Cancels a pending 12000 ms summary so that it cannot later overwrite the STOP_CODING
        // state published below.
        handler.removeCallbacksAndMessages(null)
        codingNum = 0
        isCompiling.value = false
        clickOpenBox.value = false
        val bean = BoardCodingNumBean(deskNo, deskBoxNo, codingNum, Contains.STOP_CODING)
        codingNumBean.value = WeakReference(bean).get()
    }

    /**
     * Resets the counter and flags without cancelling the handler and without publishing a state.
     */
    fun stopCodingCompiling() {
        codingNum = 0
        isCompiling.value = false
        clickOpenBox.value = false
    }

    /* 清空数据*/
    fun clearData() {
        // Unlike stopCoding, this also resets deskBoxNo and initialized, and publishes nothing.
        handler.removeCallbacksAndMessages(null)
        codingNum = 0
        deskBoxNo = 0
        isCompiling.value = false
        initialized.value = false
        clickOpenBox.value = false
        deskAddressBoxNo.clear()
    }

    /* 清空格口地址数量*/
    fun clearDeskAddressBoxNo() {
        clickOpenBox.value = true
        codingNum = 0
        deskAddressBoxNo.clear()
    }

    /**
     * Sets LiveData.value directly, so it has to run on the main thread.
     */
    fun onBoardEvent(event: MainFlowCmdEvent?) {
        if (event == null) return
        if (cmdFrom != event.cmdFrom) return
        val result = event.result
        val cmdType = event.cmdType
        val deskAddressNo = event.deskAddressNo
        when (cmdType) {
            4 -> {
                initialized.value = true
                ToastUtils.show("编码初始化成功")
            }
            14 -> {
                // Parses only while coding is running and the reply is for the targeted desk; any
                // other command 14 reply publishes STOP_CODING.
                if (isCompiling.value!! && deskNo == deskAddressNo) {
                    // Error results "-1", "-2" and "-3", and any result shorter than 32
                    // characters, resend command 14; this repeats until a full reply arrives or
                    // isCompiling becomes false.
                    if ("-3" == result || "-2" == result || "-1" == result) {
                        sendCodingInfo(deskNo, deskBoxNo)
                        return
                    }
                    if (result.length < 32) {
                        sendCodingInfo(deskNo, deskBoxNo)
                        return
                    } else {
                        // Each full reply replaces the previous count and list instead of adding
                        // to them.
                        codingNum = 0
                        deskAddressBoxNo.clear()
                        /* 逐位解析 32 个格口的编码结果，"0" 计为已编码 */
                        for (i in 0..31) {
                            // Character i stands for box i+1; for a result that starts with "01
                            // 0", boxes 1 and 3 are counted and codingNum ends the scan at 2 if no
                            // other position holds "0".
                            val boxResult = String(charArrayOf(result[i]))
                            if ("0" == boxResult) {
                                codingNum++
                                Collections.addAll(
                                    deskAddressBoxNo, WeakReference(
                                        BoardCodingNumBean.DeskBoxStatusBean(
                                            i + 1,
                                            codingNum,
                                            false
                                        )
                                    ).get()!!
                                )

                                val bean = WeakReference(
                                    BoardCodingNumBean.DeskBoxStatusBean(
                                        deskAddressNo,
                                        i + 1,
                                        codingNum
                                    )
                                ).get()!!
                                boxNoBean.value = bean
                            }
                        }
                        // With deskBoxNo 24, exactly 24 zeros publish COMPILE_SUCCESS together
                        // with the box list; 23 or 25 zeros publish MATCH_FAIL without it.
                        if (deskBoxNo == codingNum) {
                            val bean = BoardCodingNumBean(
                                deskNo,
                                deskBoxNo,
                                codingNum,
                                Contains.COMPILE_SUCCESS,
                                deskAddressBoxNo
                            )
                            codingNumBean.value = WeakReference(bean).get()
                        } else if (deskBoxNo < codingNum) {
                            val bean = BoardCodingNumBean(
                                deskNo,
                                deskBoxNo,
                                codingNum,
                                Contains.MATCH_FAIL
                            )
                            codingNumBean.value = WeakReference(bean).get()
                        } else if (deskBoxNo > codingNum) {
                            val bean = BoardCodingNumBean(
                                deskNo,
                                deskBoxNo,
                                codingNum,
                                Contains.MATCH_FAIL
                            )
                            codingNumBean.value = WeakReference(bean).get()
                        }
                    }

                } else {
                    // Reached when isCompiling is false or the reply's deskAddressNo differs from
                    // deskNo.
                    val bean = BoardCodingNumBean(
                        deskNo,
                        deskBoxNo,
                        codingNum,
                        Contains.STOP_CODING
                    )
                    codingNumBean.value = WeakReference(bean).get()
                }
            }
            // cmdType 0 reports a single box, so codingNum grows by one per "0" result instead of
            // being recounted from a full string; replies after a stop or clear are ignored.
            0 -> {
                // clickOpenBox is true only between batchOpenBox and stopCoding,
                // stopCodingCompiling or clearData.
                if (deskNo == deskAddressNo && clickOpenBox.value == true) {
                    if (result == "0") {
                        // Nothing checks for repeats, so a second "0" reply for the same box is
                        // counted again.
                        codingNum++
                        Collections.addAll(
                            deskAddressBoxNo, WeakReference(
                                BoardCodingNumBean.DeskBoxStatusBean(
                                    event.deskAddressBoxNo,
                                    codingNum,
                                    false
                                )
                            ).get()!!
                        )

                        val bean = WeakReference(
                            BoardCodingNumBean.DeskBoxStatusBean(
                                deskAddressNo,
                                event.deskAddressBoxNo,
                                codingNum
                            )
                        ).get()!!
                        boxNoBean.value = bean
                    }
                    // MATCHING is published for every accepted reply, including those whose result
                    // is not "0".
                    val bean = BoardCodingNumBean(
                        deskNo,
                        deskBoxNo,
                        codingNum,
                        Contains.MATCHING
                    )
                    codingNumBean.value = WeakReference(bean).get()
                    if (!CommonHelper.isFastClick(3000L)) {
                        // After 12000 ms the summary reads the counts as they stand then, not as
                        // they were when it was scheduled; stopCoding and clearData cancel it.
                        handler.postDelayed({
                            LogUtils.d("deskBoxNo======$deskBoxNo++++++codingNum=======$codingNum")
                            // With deskBoxNo 10, ten counted boxes give COMPILE_SUCCESS with the
                            // list; 9 or 11 give MATCH_FAIL.
                            if (deskBoxNo == codingNum) {
                                val bean = BoardCodingNumBean(
                                    deskNo,
                                    deskBoxNo,
                                    codingNum,
                                    Contains.COMPILE_SUCCESS,
                                    deskAddressBoxNo
                                )
                                codingNumBean.value = WeakReference(bean).get()
                            } else if (deskBoxNo < codingNum) {
                                val bean = BoardCodingNumBean(
                                    deskNo,
                                    deskBoxNo,
                                    codingNum,
                                    Contains.MATCH_FAIL
                                )
                                codingNumBean.value = WeakReference(bean).get()
                            } else {
                                // Covers deskBoxNo greater than codingNum, so both kinds of
                                // mismatch publish the same MATCH_FAIL state.
                                val bean = BoardCodingNumBean(
                                    deskNo,
                                    deskBoxNo,
                                    codingNum,
                                    Contains.MATCH_FAIL
                                )
                                codingNumBean.value = WeakReference(bean).get()
                            }
                        }, 12000)
                    }
                }
            }
        }
    }
}
