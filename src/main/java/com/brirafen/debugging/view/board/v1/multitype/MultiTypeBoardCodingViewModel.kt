/*
 * Runs board coding for a screen with up to three serial ports. dataCodingInit builds one list per
 * selected port, numbering desks consecutively across the ports. codingInit and sendCodingInfo
 * post BoardDriveEvents on EventBus, and onBoardEvent handles only MainFlowCmdEvent replies
 * carrying the same cmdFrom. While isCompiling is true, each reply for the current desk is either
 * resent or parsed into a box count and box list, which are published through codingNumBean.
 * clearData resets the flags and every desk in the three lists.
 */
package com.brirafen.debugging.view.board.v1.multitype

import android.view.View
import android.widget.RelativeLayout

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.brirafen.debugging.bean.BoardCodingNumBean
import com.brirafen.debugging.config.Contains
import com.brirafen.debugging.utils.LogUtils
import com.brirafen.debugging.utils.SaveDateUtils
import com.brirafen.debugging.utils.ToastUtils
import com.brirafen.devlib.bean.BoardDriveEvent
import com.brirafen.devlib.bean.MainFlowCmdEvent

import java.lang.ref.WeakReference
import java.util.Collections

import org.greenrobot.eventbus.EventBus

class MultiTypeBoardCodingViewModel : ViewModel() {

    /**
     * This tag is put on each posted event and compared with msg.cmdFrom, so replies meant for
     * other senders are ignored.
     */
    private val cmdFrom = "SingleCodingControllerViewModel"
    /**
     * This holds the desk being coded; replies whose deskAddressNo differs from it are dropped.
     */
    private var deskNo = 1
    private var deskBoxNo = 0
    /**
     * This box list is reused for every desk and cleared before each result is parsed.
     */
    private var deskAddressBoxNo = arrayListOf<BoardCodingNumBean.DeskBoxStatusBean>()

    //是否已初始化
    var initialized = MutableLiveData<Boolean>()

    //是否编码中
    var isCompiling = MutableLiveData<Boolean>()

    //最后的格口号
    var lastDeskBoxAddress = 0

    val codingNumBean: MutableLiveData<BoardCodingNumBean> by lazy {
        MutableLiveData<BoardCodingNumBean>()
    }

    var codingSuccess = MutableLiveData<Boolean>()

    var codingList1: MutableLiveData<ArrayList<BoardCodingNumBean>> = MutableLiveData()
    var codingList2: MutableLiveData<ArrayList<BoardCodingNumBean>> = MutableLiveData()
    var codingList3: MutableLiveData<ArrayList<BoardCodingNumBean>> = MutableLiveData()
    var deskNoInit = MutableLiveData<Int>()
    /**
     * These are the backing lists for codingList1 to codingList3. clearData changes their items in
     * place without posting the LiveData again.
     */
    var coding1: ArrayList<BoardCodingNumBean> = arrayListOf()
    var coding2: ArrayList<BoardCodingNumBean> = arrayListOf()
    var coding3: ArrayList<BoardCodingNumBean> = arrayListOf()

    /**===============编码===============**/
    //编码初始化，会编出来多少副柜
    fun codingInit() {
        // The flag is set before any reply arrives; a cmdType 4 reply sets it again and shows a
        // toast.
        initialized.value = true
        val event = BoardDriveEvent(
            1000,
            cmdFrom,
            4, 0, 0
        )
        EventBus.getDefault().post(event)
    }

    //发送编码信息
    fun sendCodingInfo(clickDeskNo: Int) {
        deskNo = clickDeskNo
        // Setting this flag to true enables handling of cmdType 14 replies. Once stopCoding clears
        // it, later replies are dropped, which ends the resend loop.
        isCompiling.value = true
        val event = BoardDriveEvent(
            1000,
            cmdFrom,
            14, clickDeskNo, 0
        )
        EventBus.getDefault().post(event)
    }

    //停止编码
    fun stopCoding() {
        isCompiling.value = false
    }

    //清除界面编码数据
    fun clearData() {
        stopCoding()
        initialized.value = false
        codingSuccess.value = false
        // deskBoxNo is reset to zero first, so each item's boxCount below is also set to 0.
        deskBoxNo = 0
        deskAddressBoxNo.clear()
        coding1.forEach {
            it.compileStatus = Contains.COMPILE_READY
            it.boxCount = deskBoxNo
            it.deskAddressBoxNo.clear()
        }
        coding2.forEach {
            it.compileStatus = Contains.COMPILE_READY
            it.boxCount = deskBoxNo
            it.deskAddressBoxNo.clear()
        }
        coding3.forEach {
            it.compileStatus = Contains.COMPILE_READY
            it.boxCount = deskBoxNo
            it.deskAddressBoxNo.clear()
        }
    }

    fun onBoardEvent(msg: MainFlowCmdEvent?) {
        if (msg == null) {
            return
        }
        if (cmdFrom != msg.cmdFrom) return //只处理本页面发出的指令
        val result = msg.result
        val cmdType = msg.cmdType
        val deskAddressNo = msg.deskAddressNo
        // Replies with any cmdType other than 4 or 14 are ignored.
        when (cmdType) {
            4 -> {
                initialized.value = true
                ToastUtils.show("编码初始化成功")
            }
            14 -> {
                //编码接口
                if (isCompiling.value!!) {
                    if (deskNo == deskAddressNo) {
                        // Results "-3", "-2" and "-1", and any result shorter than 32 characters,
                        // resend the request for the same desk. Coding therefore repeats until a
                        // full result arrives or stopCoding is called.
                        when (result) {
                            "-3" -> {
                                sendCodingInfo(deskNo)
                            }
                            "-2" -> {
                                sendCodingInfo(deskNo)
                            }
                            "-1" -> {
                                sendCodingInfo(deskNo)
                            }
                            else -> {
                                if (result.length < 32) {
                                    sendCodingInfo(deskNo)
                                } else {
                                    // The counters and list are reset so the previous desk's boxes
                                    // do not carry over.
                                    deskBoxNo = 0
                                    deskAddressBoxNo.clear()
                                    lastDeskBoxAddress = 0
                                    LogUtils.d("length==" + result.length)
                                    // Only the first 32 characters are read, one per box, and a
                                    // "0" counts that box. For example, "00110" followed by 27
                                    // "1"s gives deskBoxNo = 3 and lastDeskBoxAddress = 5.
                                    for (i in 0..31) {
                                        if ("0" == result[i].toString()) {
                                            lastDeskBoxAddress = i + 1
                                            deskBoxNo++
                                        }
                                    }
                                    // Only the boxes that reported "0" are added, so the list
                                    // matches deskBoxNo; the example gives boxes 1, 2 and 5.
                                    for (i in 0 until lastDeskBoxAddress) {
                                        if ("0" == result[i].toString()) weakAddBox(i + 1)
                                    }
                                    // codingSuccess is set before codingNumBean is posted.
                                    codingSuccess.value=true
                                    val codingNumBean =
                                        BoardCodingNumBean(deskNo, deskBoxNo, Contains.COMPILE_SUCCESS, deskAddressBoxNo)
                                    // The local codingNumBean still holds the object, so get()
                                    // returns that same bean.
                                    this.codingNumBean.value =
                                        WeakReference(codingNumBean).get()
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Appends to deskAddressBoxNo a DeskBoxStatusBean with box in both number fields and false as
     * the flag.
     */
    private fun weakAddBox(box: Int) {
        Collections.addAll(
            deskAddressBoxNo,
            WeakReference(
                BoardCodingNumBean.DeskBoxStatusBean(
                    box,
                    box,
                    false
                )
            ).get()!!
        )
    }


    /**===============数据数量展示===============**/
    fun dataCodingInit(
        rlSerialPort1: RelativeLayout,
        rlSerialPort2: RelativeLayout,
        rlSerialPort3: RelativeLayout
    ) {
        // The lists are cleared so repeated calls do not add duplicate desks.
        coding1.clear()
        coding2.clear()
        coding3.clear()
        // Numbering continues across ports. For example, with ports 1 and 2 selected, boardNum1 =
        // 3 and boardNum2 = 2, coding1 gets desks 1 to 3, coding2 gets desks 4 and 5, and
        // deskNoInit becomes 6.
        var lastNo = 1
        if (SaveDateUtils.serialPortSelect1) {
            // Only selected ports are made visible; the layouts of unselected ports are left as
            // they were.
            rlSerialPort1.visibility = View.VISIBLE
            for (i in 0 until SaveDateUtils.boardNum1) {
                weakAddBox(lastNo, coding1)
                lastNo++
            }
            codingList1.value = coding1
        }
        if (SaveDateUtils.serialPortSelect2) {
            rlSerialPort2.visibility = View.VISIBLE
            for (i in 0 until SaveDateUtils.boardNum2) {
                weakAddBox(lastNo, coding2)
                lastNo++
            }
            codingList2.value = coding2
        }
        if (SaveDateUtils.serialPortSelect3) {
            rlSerialPort3.visibility = View.VISIBLE
            for (i in 0 until SaveDateUtils.boardNum3) {
                weakAddBox(lastNo, coding3)
                lastNo++
            }
            codingList3.value = coding3
        }
        // This is one past the last desk assigned, so it stays 1 when no port is selected.
        deskNoInit.value = lastNo
    }

    /**
     * Appends a desk numbered lastNo to the given port list, with zeros in the other numeric
     * fields and status COMPILE_READY.
     */
    private fun weakAddBox(lastNo: Int, coding: ArrayList<BoardCodingNumBean>) {
        Collections.addAll(
            coding,
            WeakReference(
                BoardCodingNumBean(
                    lastNo, 0, 0, Contains.COMPILE_READY
                )
            ).get()!!
        )
    }
}
