package com.brirafen.debugging.view.board.deskbox

import android.os.Handler

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.brirafen.debugging.bean.BoardCodingNumBean.DeskBoxStatusBean
import com.brirafen.devlib.bean.BaseBoxInfo
import com.brirafen.devlib.bean.BoardDriveEvent
import com.brirafen.devlib.bean.MainFlowCmdEvent

import java.lang.ref.WeakReference

import org.greenrobot.eventbus.EventBus

class BoxStatusViewModel : ViewModel() {

    private val cmdFrom = "BoxStatusViewModel"
    var isOpenBox = MutableLiveData<Boolean>()
    var boxList: MutableLiveData<ArrayList<DeskBoxStatusBean>> = MutableLiveData()
    @get:JvmName("debuggingProperty") var debugging: MutableLiveData<Boolean> = MutableLiveData()
    fun getDebugging() = debugging

    // Board type 1000, command 0: open a single box
    fun openBox(deskAddressNo: Int, deskAddressBoxNo: Int, deskBoxAddress: ArrayList<DeskBoxStatusBean>) {
        // Box 0 marks a box that coding left without a physical box; it has no address, so
        // nothing is sent (batchOpenBox leaves such boxes out too).
        if (deskAddressBoxNo == 0) return
        // The current desk and box list must be set before posting, because replies are matched
        // against them.
        mCurrDeskNo = deskAddressNo
        boxNumList.clear()
        boxNumList.addAll(deskBoxAddress)
        EventBus.getDefault().post(BoardDriveEvent(1000, cmdFrom,
            0, deskAddressNo, deskAddressBoxNo))
    }

    // Command 3: open several boxes at once
    fun batchOpenBox(deskAddressNo: Int, deskAddressBoxNo: ArrayList<DeskBoxStatusBean>) {
        mCurrDeskNo = deskAddressNo
        boxNumList.clear()
        boxNumList.addAll(deskAddressBoxNo)
        val list = ArrayList<BaseBoxInfo>()
        deskAddressBoxNo.filter { it.deskBox != 0 }.forEach { bean ->
            list.addAll(listOf(BaseBoxInfo(deskAddressNo, bean.deskBox,
                deskAddressBoxNo.size, deskAddressNo, bean.deskBox)))
        }
        EventBus.getDefault().post(BoardDriveEvent(1000,
            cmdFrom, list, 3))
    }

    var mCurrDeskNo = 0
    var boxNumList = ArrayList<DeskBoxStatusBean>()

    // Command 2: query the box status of a desk
    fun checkDeskStatus(deskAddressNo: Int, deskAddressBoxNo: ArrayList<DeskBoxStatusBean>) {
        debugging.value = true
        mCurrDeskNo = deskAddressNo
        boxNumList.clear()
        boxNumList.addAll(deskAddressBoxNo)
        EventBus.getDefault().post(BoardDriveEvent(1000,
            cmdFrom, 2, deskAddressNo, 0))
    }

    /****************************************打开灯板*********************************************** */
    var isLightCmd = MutableLiveData<Boolean>()  //是否是开闭灯板指令
    fun openLightController(cmdForm: String, deskAddressNo: Int) {
        EventBus.getDefault().post(BoardDriveEvent(1000, cmdFrom,
            8, deskAddressNo, 0))
        isLightCmd.value = true
    }

    /**
     * 关闭灯板
     */
    fun closeLightController(cmdForm: String, deskAddressNo: Int) {
        isLightCmd.value = false
        EventBus.getDefault().post(BoardDriveEvent(1000, cmdFrom,
            9, deskAddressNo, 0))
    }

    fun stopDebugging() {
        debugging.value = false
    }

    fun onBoardEvent(event: MainFlowCmdEvent?) {
        // Replies to commands sent under another cmdFrom are dropped here; the light commands
        // go out under this model's cmdFrom too, so their replies reach the 8 and 9 branches.
        if (event == null || cmdFrom != event.getCmdFrom())
            return
        val result = event.result
        val cmdType: Int = event.getCmdType()
        val deskAddressNo: Int = event.getDeskAddressNo()
        val deskAddressBoxNo: Int = event.getDeskAddressBoxNo()
        when (cmdType) {
            0 -> {
                // Only a "0" result for the desk last addressed marks the box open; other results
                // leave the list unchanged.
                if (mCurrDeskNo == deskAddressNo && "0" == result) {
                    boxNumList.forEach {
                        if (it.deskBox == deskAddressBoxNo) it.isOpen = true
                    }
                    boxList.value = boxNumList
                }
            }
            8->{
                isLightCmd.value = true
            }
            9->{
                isLightCmd.value = false
            }
            2 -> {
                if(debugging.value==true&&mCurrDeskNo == deskAddressNo) {
                    if ("-3" == result||"-2" == result) return
                    // One status character per box, "0" means open
                    val resArray: Array<String> = result.split("").toTypedArray()
                    // With fewer than 32 entries the reply is ignored and no further query is
                    // scheduled, so the polling loop ends.
                    if (resArray.size<32)return
                    boxNumList.forEach {
                        // Only a deskBox below the array size can be read.
                        if (it.deskBox < resArray.size)
                            it.isOpen = resArray[it.deskBox] == "0"
                    }
                    boxList.value = boxNumList
                    // Query again after one second while debugging
                    WeakReference(Handler()).get()?.postDelayed({
                            // The query uses mCurrDeskNo at send time, so a desk switch during
                            // polling moves the loop to the new desk.
                            EventBus.getDefault().post(BoardDriveEvent(1000, cmdFrom,
                                2, mCurrDeskNo, 0))
                    }, 1000)

                }
            }
            else -> {}
        }
    }

}
