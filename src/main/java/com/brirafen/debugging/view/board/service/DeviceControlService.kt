/*
 * Supplies the board service with its port settings. Each port getter reads SaveDateUtils and
 * returns the stored port path or board count only when that port's select flag is set. Otherwise
 * it falls back to an empty string or 15. The serial number, light control, monitor flag and baud
 * rate are fixed values, and the self-check and alarm callbacks only write to the log.
 */
package com.brirafen.debugging.view.board.service

import com.brirafen.debugging.utils.LogUtils
import com.brirafen.debugging.utils.SaveDateUtils
import com.brirafen.devlib.board.serivce.BaseBoardService

class DeviceControlService : BaseBoardService() {
    /**
     * The device serial number is returned as an empty string on every call.
     */
    override val deviceSn: String get() {
        return ""
    }

    override fun getLightControl(): String {
        return "all"
    }

    override fun getBoardMonitorFlag(): Boolean {
        return false
    }

    override fun getBoardNum(): Int {
        // When port 1 is not selected, 15 is returned instead of the stored count. For example,
        // serialPortSelect1 = false with boardNum1 = 4 still gives 15.
        return if (SaveDateUtils.serialPortSelect1) {
            LogUtils.d("getBoardNum1" + SaveDateUtils.boardNum1)
            SaveDateUtils.boardNum1
        }else 15
    }

    override fun getBoardNum2(): Int {
        // This follows the same rule as getBoardNum, but for port 2: an unselected port gives 15
        // whatever boardNum2 holds.
        return if (SaveDateUtils.serialPortSelect2) {
            LogUtils.d("getBoardNum2" + SaveDateUtils.boardNum2)
            SaveDateUtils.boardNum2
        }else 15
    }

    override fun getMainBoard(): String {
        // An unselected port 1 yields an empty path rather than the stored serialPort1.
        return if (SaveDateUtils.serialPortSelect1) {
            LogUtils.d("getSerialPort1" + SaveDateUtils.serialPort1)
            SaveDateUtils.serialPort1
        }else ""
    }

    override fun getMainBoard2(): String {
        return if (SaveDateUtils.serialPortSelect2) {
            LogUtils.d("getSerialPort2" + SaveDateUtils.serialPort2)
            SaveDateUtils.serialPort2
        }else ""
    }

    override fun getMainBoard3(): String {
        // The port 3 path is gated by serialPortSelect3 in the same way as ports 1 and 2.
        return if (SaveDateUtils.serialPortSelect3) {
            LogUtils.d("getSerialPort3" + SaveDateUtils.serialPort3)
            SaveDateUtils.serialPort3
        }else ""
    }

    override fun getMainBoardBaudRate(): Int {
        // This baud rate is returned regardless of which ports are selected.
        return 9600
    }

    override fun deskSelfCheckResult(deskNo: Int, boxAdressNos: List<Int>) {
        // The desk number and box addresses are only logged; nothing is stored or forwarded.
        LogUtils.d("副柜检查结果::副柜号" + deskNo + "\n格口号==" + boxAdressNos.toString())
    }

    override fun alarmLog(operateCode: String, modelName: String, description: String) {
        LogUtils.d("description::" + description+"\nmodelName=="+modelName)
    }

    override fun uploadAppMonitorEvent(
        name: String,
        startTime: Long,
        endTime: Long,
        isError: Int,
        errorMsg: String
    ) {
    }

    override fun onAliveResListener(msg: String) {
    }
}
