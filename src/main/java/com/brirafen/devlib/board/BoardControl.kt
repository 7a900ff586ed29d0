/*
 * Sends desk-board commands over up to three serial-port connections, each wrapped in a
 * BoardIOProtocol. The three openBoardDevice methods create a port and its protocol.
 * closeAndReleaseBoard closes the ports and drops the protocols. Commands that take a desk number
 * pick a connection by comparing that number with num1 and num2, which setLimitNum sets; most
 * other commands go to the first connection only. When the protocol a call needs is null, the call
 * returns -3, as an Int or as the string "-3", without touching any port.
 */
package com.brirafen.devlib.board

import com.brirafen.devlib.api.IBoard
import com.solbelix.devices.serialport.IOReadSeriaPort
import java.io.File

/**
 * Each numbered set of fields (port, protocol, opened flag) belongs to one connection. Only the
 * matching openBoardDevice method replaces it.
 */
class BoardControl : IBoard {

    private var iOReadSeriaPort: IOReadSeriaPort? = null
    private var iOReadSeriaPort2: IOReadSeriaPort? = null
    private var iOReadSeriaPort3: IOReadSeriaPort? = null

    private var ioProtocol: BoardIOProtocol? = null
    private var ioProtocol2: BoardIOProtocol? = null
    private var ioProtocol3: BoardIOProtocol? = null

    private var  isDevOpened: Boolean = false
    private var  isDevOpened2: Boolean = false
    private var  isDevOpened3: Boolean = false
    /**
     * num1 is the highest desk number served by the first connection. Desks from num1+1 through
     * num2 go to the second connection, and anything above num2 goes to the third. Both default to
     * 20, so without a setLimitNum call the second connection gets no desks and desk 21 already
     * goes to the third.
     */
    private var num1 : Int= 20
    private var num2 : Int= 20

    /**
     * 桌板设备是否打开
     */
    override fun isDeviceOpened(): Boolean {
        // Reports on the first connection only, and needs both the flag and a non-null protocol.
        // After closeAndReleaseBoard it returns false because ioProtocol is null.
        return isDevOpened && ioProtocol!=null
    }
    //打开第一块桌板的串口
    override fun openBoardDevice(comPath: String?):Int{
        return try {
            // Any port left by an earlier open is closed before it is replaced, so a second call
            // reopens the connection. The protocol is cleared before the new port is built, so a
            // failed reopen leaves no old protocol reachable.
            iOReadSeriaPort?.closeDevice()
            iOReadSeriaPort = null
            ioProtocol = null;
            // A null comPath makes the File constructor throw, and the catch below turns that into
            // a return of 1.
            iOReadSeriaPort = IOReadSeriaPort(File(comPath), 19200, 0, 8, 1, 78);
            ioProtocol = BoardIOProtocol(iOReadSeriaPort)
            isDevOpened = true
            // Returns 0 on success and 1 on any exception. The exception is only printed, and
            // isDevOpened records the outcome.
            0
        } catch (e: Exception ) {
            e.printStackTrace()
            isDevOpened = false
            1
        }
    }

    /**
     * board2 is treated as a count, not an upper bound, because num2 becomes the sum. For example,
     * setLimitNum(10, 15) gives num1=10 and num2=25, so desk 12 goes to the second connection and
     * desk 30 to the third.
     */
    override fun setLimitNum(board1: Int, board2: Int){
        num1 = board1
        num2 = board1+board2
    }

    /**
     * Same steps and return codes as openBoardDevice, but on the second connection's own port,
     * protocol and flag.
     */
    override fun openBoardDevice2(comPath:String?):Int{
        return try {
            iOReadSeriaPort2?.closeDevice()
            iOReadSeriaPort2 = null
            ioProtocol2 = null;
            iOReadSeriaPort2 = IOReadSeriaPort(File(comPath), 19200, 0, 8, 1, 78);
            ioProtocol2 = BoardIOProtocol(iOReadSeriaPort2)
            isDevOpened2 = true
            0
        } catch (e: Exception ) {
            e.printStackTrace()
            isDevOpened2 = false
            1
        }
    }
    /**
     * Same steps and return codes as openBoardDevice, but on the third connection's fields.
     */
    override fun openBoardDevice3(comPath:String?):Int{
        return try {
            iOReadSeriaPort3?.closeDevice()
            iOReadSeriaPort3 = null
            ioProtocol3 = null;
            iOReadSeriaPort3 = IOReadSeriaPort(File(comPath), 19200, 0, 8, 1, 78);
            ioProtocol3 = BoardIOProtocol(iOReadSeriaPort3)
            isDevOpened3 = true
            0
        } catch (e: Exception ) {
            e.printStackTrace()
            isDevOpened3 = false
            1
        }
    }

    /**
     * 关闭桌板设备并释放资源
     */
    override fun closeAndReleaseBoard(){
        // Each existing port is closed and every protocol is set to null, so later commands return
        // -3 until a connection is opened again.
        if (iOReadSeriaPort!=null){
            iOReadSeriaPort?.closeDevice()
        }
        ioProtocol = null
        if (iOReadSeriaPort2!=null){
            iOReadSeriaPort2?.closeDevice()
        }
        ioProtocol2 = null
        if (iOReadSeriaPort3!=null){
            iOReadSeriaPort3?.closeDevice()
        }
        ioProtocol3 = null
    }
    override fun initDeskCompile() {
        // Sent to every connection that has a protocol, unlike deskCompile and initBoxCompile,
        // which use only the first.
        ioProtocol?.initDeskCompile()
        ioProtocol2?.initDeskCompile()
        ioProtocol3?.initDeskCompile()
    }

    /**
     * 桌子编译
     * @param deskNo int
     * @return int
     */
    override fun deskCompile(deskNo: Int) = ioProtocol?.deskCompile(deskNo) ?: -3

    /**
     * 查询桌板中指定仓位的信息
     * 桌板号不大于num1走第一块板，num1+1..num2走第二块板，其余走第三块板
     * @param deskNo
     * @return
     */
    override fun deskBoxMatch(deskNo: Int):String{
        // The first test also catches zero and negative desk numbers, so they go to the first
        // connection. With num1=10 and num2=25, desk 10 goes to the first connection, 11 to the
        // second, and 26 or more to the third.
        return if(deskNo<=num1){
            ioProtocol?.deskBoxMatch(deskNo) ?: "-3"
        }else if(num1+1 <= deskNo && num2 >= deskNo){
            ioProtocol2?.deskBoxMatch(deskNo) ?: "-3"
        }else{
            ioProtocol3?.deskBoxMatch(deskNo) ?: "-3"
        }

    }

    /**
     * 桌子编译&&对码(先编译再对码)
     * @param deskNo int
     * @return
     */
    override fun deskCompileAndMatch(deskNo: Int) = ioProtocol?.deskCompileAndMatch(deskNo,) ?: "-3"

    /**
     * 桌子编译&&对码(不先编译直接对码)
     * @param deskNo
     * @return
     */
    override fun deskCompileWithMatch( deskNo: Int):String {
        // Uses the same desk-number routing as deskBoxMatch. The protocol's string is returned
        // unchanged, and a missing protocol on the chosen connection gives "-3".
        return if(deskNo<=num1){
            ioProtocol?.deskCompileWithMatch(deskNo,) ?: "-3"
        }else if(num1+1 <= deskNo && num2 >= deskNo){
            ioProtocol2?.deskCompileWithMatch(deskNo,) ?: "-3"
        }else{
            ioProtocol3?.deskCompileWithMatch(deskNo,) ?: "-3"
        }
    }

    /**
     * 格口编译初始化
     */
    override fun initBoxCompile() {
        // Only the first connection is initialised, which matches boxCompile, also sent only to
        // the first.
        ioProtocol?.initBoxCompile()
    }

    /**
     * 子格编译
     * @param deskBoxNo  桌板号＋格口号
     * @return  int
     */
    override fun boxCompile(deskBoxNo: Int) = ioProtocol?.boxCompile(deskBoxNo) ?: -3

    /**
     * 得到板子的uid
     * @param deskNo
     * @return
     */
    override fun getBoardUid(deskNo: Int) = ioProtocol?.getBoardUid(deskNo) ?: "-3"

    /**
     * 开门指令
     * @param deskNo
     * @return
     */
    override fun openBox(deskNo: Int, deskBoxNo: Int):Int{
        // The connection is chosen from deskNo alone; deskBoxNo is passed through unchanged.
        return if(deskNo<=num1){
            ioProtocol?.openBox(deskNo,deskBoxNo) ?: -3
        }else if(num1+1 <= deskNo && num2 >= deskNo){
            ioProtocol2?.openBox(deskNo,deskBoxNo) ?: -3
        }else{
            ioProtocol3?.openBox(deskNo,deskBoxNo) ?: -3
        }
    }

    /**
     * 查询指定柜门的状态
     * @param deskNo  桌板号
     * @param deskBoxNo  桌板号＋格口号
     * @return
     */
    override fun checkBoxStatus(deskNo: Int,deskBoxNo: Int):Int{
        // Routed by deskNo as in openBox, returning the chosen protocol's Int status or -3.
        return if(deskNo<=num1){
            ioProtocol?.checkBoxStatus(deskNo,deskBoxNo) ?: -3
        }else if(num1+1 <= deskNo && num2 >= deskNo){
            ioProtocol2?.checkBoxStatus(deskNo,deskBoxNo) ?: -3
        }else{
            ioProtocol3?.checkBoxStatus(deskNo,deskBoxNo) ?: -3
        }
    }

    /**
     * 查询桌子上所有格口的情况
     * @param deskNo  桌板号
     * @return
     */
    override fun checkDeskAllBoxStatus(deskNo: Int):String{
        // Routed by deskNo; the whole desk's status string comes from one connection.
        return if(deskNo<=num1){
            ioProtocol?.checkDeskAllBoxStatus(deskNo) ?: "-3"
        }else if(num1+1 <= deskNo && num2 >= deskNo){
            ioProtocol2?.checkDeskAllBoxStatus(deskNo) ?: "-3"
        }else{
            ioProtocol3?.checkDeskAllBoxStatus(deskNo) ?: "-3"
        }
    }

    /****************************************扩展功能****************************************/

    /**
     * 打开指定桌板上的所有灯
     * @param deskNo
     * @return
     */
    override fun openDeskLight( deskNo: Int):Int{
        // Routed by deskNo, so a single desk's lights are handled by the connection that serves
        // that desk.
        return if(deskNo<=num1){
            ioProtocol?.openDeskLight(deskNo) ?: -3
        }else if(num1+1 <= deskNo && num2 >= deskNo){
            ioProtocol2?.openDeskLight(deskNo) ?: -3
        }else{
            ioProtocol3?.openDeskLight(deskNo) ?: -3
        }
    }

    /**
     * 关闭指定桌板上的所有灯
     *
     * @param deskNo
     * @return
     */
    override fun closeDeskLight( deskNo: Int):Int {
        // Same routing as openDeskLight, returning the chosen protocol's Int result or -3.
        return if(deskNo<=num1){
            ioProtocol?.closeDeskLight(deskNo) ?: -3
        }else if(num1+1 <= deskNo && num2 >= deskNo){
            ioProtocol2?.closeDeskLight(deskNo) ?: -3
        }else{
            ioProtocol3?.closeDeskLight(deskNo) ?: -3
        }
    }

    /**
     * 打开或着关闭桌板上的所有灯
     * @param isOpen  true 开启  false 关闭
     * @return 第一块板的结果
     */
    override fun openOrCloseAllDeskLight(isOpen: Boolean): Int{
        // The results from the second and third connections are discarded. The caller sees only
        // the first connection's result, or -3 when it is absent, even if the other two failed.
        ioProtocol2?.openOrCloseAllDeskLight(isOpen)
        ioProtocol3?.openOrCloseAllDeskLight(isOpen)
        return  ioProtocol?.openOrCloseAllDeskLight(isOpen) ?: -3
    }
    /**
     * 看门狗心跳
     */
    override fun watchDogAliveHear(aliveTime: Int): Int{
        // The heartbeat goes to the first connection only, and its result is returned as is.
        return  ioProtocol?.watchDogAliveHear(aliveTime) ?: -3
    }

    override fun openBoxWithMonitor(deskNo: Int, deskBoxNo: Int):String{
        // Routed by deskNo like openBox, but returns the protocol's string reply, with "-3" when
        // that connection has no protocol.
        return if(deskNo<=num1){
            ioProtocol?.openBoxWithMonitor(deskNo,deskBoxNo) ?: "-3"
        }else if(num1+1 <= deskNo && num2 >= deskNo){
            ioProtocol2?.openBoxWithMonitor(deskNo,deskBoxNo) ?: "-3"
        }else{
            ioProtocol3?.openBoxWithMonitor(deskNo,deskBoxNo) ?: "-3"
        }
    }

    /**
     * 查询指定柜门的状态,带监测
     */
    override fun checkBoxStatusWithMonitor(deskNo: Int, deskBoxNo: Int):String{
        // Same routing and "-3" fallback as openBoxWithMonitor.
        return if(deskNo<=num1){
            ioProtocol?.checkBoxStatusWithMonitor(deskNo,deskBoxNo) ?: "-3"
        }else if(num1+1 <= deskNo && num2 >= deskNo){
            ioProtocol2?.checkBoxStatusWithMonitor(deskNo,deskBoxNo) ?: "-3"
        }else{
            ioProtocol3?.checkBoxStatusWithMonitor(deskNo,deskBoxNo) ?: "-3"
        }
    }

    override fun checkDeskAllBoxStatusWithMonitor(deskNo: Int):String{
        // Routed by deskNo like checkDeskAllBoxStatus, but returns the monitored variant's string.
        return if(deskNo<=num1){
            ioProtocol?.checkDeskAllBoxStatusWithMonitor(deskNo) ?: "-3"
        }else if(num1+1 <= deskNo && num2 >= deskNo){
            ioProtocol2?.checkDeskAllBoxStatusWithMonitor(deskNo) ?: "-3"
        }else{
            ioProtocol3?.checkDeskAllBoxStatusWithMonitor(deskNo) ?: "-3"
        }
    }

    /**
     * 桌子编译&&对码(不先编译直接对码),带监测
     * @param deskNo
     * @return
     */
    override fun deskCompileWithMatchWithMonitor(deskNo: Int):String{
        // Routed by deskNo like deskCompileWithMatch, using the monitored variant.
        return if(deskNo<=num1){
            ioProtocol?.deskCompileWithMatchWithMonitor(deskNo) ?: "-3"
        }else if(num1+1 <= deskNo && num2 >= deskNo){
            ioProtocol2?.deskCompileWithMatchWithMonitor(deskNo)?: "-3"
        }else{
            ioProtocol3?.deskCompileWithMatchWithMonitor(deskNo) ?: "-3"
        }
    }

    /**
     * 桌子编译&&对码(先编译再直接对码),带监测
     * @param deskNo
     * @return
     */
    override fun deskCompileAndMatchWithMonitor(deskNo: Int):String{
        // Routed across all three connections, whereas deskCompileAndMatch goes to the first
        // connection only.
        return if(deskNo<=num1){
            ioProtocol?.deskCompileAndMatchWithMonitor(deskNo) ?: "-3"
        }else if(num1+1 <= deskNo && num2 >= deskNo){
            ioProtocol2?.deskCompileAndMatchWithMonitor(deskNo) ?: "-3"
        }else{
            ioProtocol3?.deskCompileAndMatchWithMonitor(deskNo) ?: "-3"
        }
    }

    /**
     * 开启或者关闭加热功能
     * @param isOpen  open true 开启  false 关闭
     * @return
     */
    override fun openOrCloseHeating(isOpen: Boolean,deskNo: Int) = ioProtocol?.openOrCloseHeating(isOpen,deskNo) ?: "-3"

    /**
     * 开启或者关闭风扇功能
     * @param isOpen  open true 开启  false 关闭
     * @return
     */
    override fun openOrCloseFanFunction(isOpen: Boolean, deskNo: Int) = ioProtocol?.openOrCloseFanFunction(isOpen,deskNo) ?: "-3"

    /**
     * 开启或者关闭紫外灯功能
     * @param isOpen  open true 开启false 关闭
     * @return
     */
    override fun openOrCloseUltraviolet(isOpen: Boolean, deskNo: Int) = ioProtocol?.openOrCloseUltraviolet(isOpen,deskNo) ?: "-3"

    /**
     * 开启或者关闭全灯功能
     */
    override fun openOrCloseFullLight(isOpen: Boolean) = ioProtocol?.openOrCloseFullLight(isOpen) ?: "-3"

    /**
     * 开启或者关闭顶灯
     * isOpen  true为开启  false为关闭
     */
    override fun openOrCloseTopLight(isOpen: Boolean): String = ioProtocol?.openOrCloseTopLight(isOpen) ?: "-3"

    /**
     * 开启或者关闭广告灯
     * @param isOpen  true为开启  false为关闭
     */
    override fun openOrCloseAdvLight(isOpen: Boolean) = ioProtocol?.openOrCloseAdvLight(isOpen) ?: "-3"

    /**
     * 取消或标记失败指令
     */
    override fun markOrCancelFailed(isMark: Boolean, functionCode: Int) = ioProtocol?.markOrCancelFailed(isMark, functionCode) ?: "-3"

    /**
     * 打开餐柜（箱）的指定格口
     */
    override fun openBoxForMeal(deskNo: Int, deskBoxNo: Int) = ioProtocol?.openBoxForMeal(deskNo, deskBoxNo) ?: "-3"

    /**
     * 查询餐柜（箱）格口状态
     */
    override fun checkBoxStatusForMeal(deskNo: Int, deskBoxNo: Int) = ioProtocol?.checkBoxStatusForMeal(deskNo, deskBoxNo) ?: "-3"

    /**
     * 未支持，固定返回"-3"
     */
    override fun checkDeskBoardInfos(deskNo: Int): String {
        // Never contacts a board and always returns "-3", whatever deskNo is and whether any
        // connection is open.
        return "-3"
    }
}
