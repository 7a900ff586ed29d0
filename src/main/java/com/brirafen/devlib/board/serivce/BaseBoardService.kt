/*
 * Runs an Android service that drives a lock control board by turning EventBus requests into
 * queued board commands and posting each command's result back. In onCreate it registers with
 * EventBus, starts a single-worker BoardQueueManager with itself as the executor, and reads the
 * monitor flag once. onStartCommand opens up to three serial ports on a background thread. onEvent
 * expands each BoardDriveEvent into one or more CmdPackage tasks; the queue then calls
 * onCmdExecute, which runs the board call, may upload a timing monitor event, maps error text to a
 * result code and posts a MainFlowCmdEvent. Port paths, limits and light settings come from the
 * inherited getters.
 */
package com.brirafen.devlib.board.serivce

import android.app.Service
import android.content.Intent
import android.os.IBinder
import android.util.Log
import com.brirafen.devlib.DyControlCenter
import com.brirafen.devlib.bean.BoardDriveEvent
import com.brirafen.devlib.bean.CmdPackage
import com.brirafen.devlib.bean.MainFlowCmdEvent
import com.brirafen.devlib.board.queue.BoardQueueManager
import com.brirafen.devlib.board.queue.ICmdExecuteListener
import kotlin.concurrent.thread
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

abstract class BaseBoardService:Service(),ICmdExecuteListener, IBoardServiceInfo{
    /**
     * Read once in onCreate; when true, each monitored board call uploads a monitor event with its
     * start and end times, a 0/1 failure flag and the raw result.
     */
    private var boardMonitor: Boolean = false
    /**
     * Time of the last alarm createLog sent, used to allow at most one alarm per five minutes; 0
     * lets the first alarm through.
     */
    private var lastLogCreate: Long = 0

    override fun onCreate() {
        super.onCreate()
        // 注册事件
        EventBus.getDefault().register(this)
        // startWork(this) makes this service the ICmdExecuteListener, so queued tasks come back to
        // onCmdExecute and queue failures to onError.
        BoardQueueManager.getInstance().init(1).startWork(this)
        // Read only here, so a change to the monitor setting takes effect when the service is
        // created again.
        boardMonitor = getBoardMonitorFlag()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // Ports open off the main thread so onStartCommand returns at once; commands the queue
        // runs before this finishes may find the board not yet open.
        thread {
            // A missing main port path becomes an empty string; with mBoard null codes is null,
            // which is also not 0 and so raises the alarm.
            val codes = DyControlCenter.getInstance().mBoard?.openBoardDevice(getMainBoard() ?: "")
            if(codes != 0) {
                alarmLog("通知","主控制板开启异常","主控板打开失败，影响开箱功能");
            }
            // Limits are set whether or not the main port opened.
            DyControlCenter.getInstance().mBoard?.setLimitNum(getBoardNum(), getBoardNum2());
            // An empty path means the port is not configured and is skipped with a log line.
            var port2Path = getMainBoard2() ?: ""
            var port3Path = getMainBoard3() ?: ""
            if(port2Path.isNotEmpty()){
                val codes1 = DyControlCenter.getInstance().mBoard?.openBoardDevice2(port2Path)
                Log.e("onStartCommand","锁控板第2串口打开${if(codes1 == 0) "成功" else "失败"}")
            }else{
                Log.e("onStartCommand","锁控板第2串口未配置")
            }
            if(port3Path.isNotEmpty()){
                val codes1 = DyControlCenter.getInstance().mBoard?.openBoardDevice3(port3Path)
                Log.e("onStartCommand","锁控板第3串口打开${if(codes1 == 0) "成功" else "失败"}")
            }else{
                Log.e("onStartCommand","锁控板第3串口未配置")
            }
        }

        // Android calls this on every start request, so each start opens the ports again.
        return super.onStartCommand(intent, flags, startId);
    }

    override fun onBind(intent: Intent): IBinder? {
        // Returning null means the service can only be started, not bound.
        return null;
    }


    override fun onDestroy() {
        super.onDestroy()
        // Stopping the queue and unregistering ensure that, after destroy, the queue no longer
        // runs tasks on this service and EventBus no longer delivers events to it.
        BoardQueueManager.getInstance().stopWork()
        EventBus.getDefault().unregister(this)
    }



    /**
     * 监听事件
     * @param driveEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(driveEvent: BoardDriveEvent?) {
        // A null event is ignored and queues nothing.
        if (driveEvent == null) return
        when (driveEvent.cmdType) {
            3 -> {
                // Type 3 is a batch open: each box in the list becomes its own type 0 task, so a
                // list of three boxes queues three opens, run in list order.
                val open_list = driveEvent.boxs
                if (open_list == null || open_list.isEmpty()) {
                    return
                }
                //循环添加开箱命令到队列
                for (boxInfo in open_list) {
                    // The type passed here is 0, the open-box command, not the event's 3.
                    BoardQueueManager.getInstance().addTask(CmdPackage(
                        driveEvent.executeType, 0,
                        driveEvent.cmdFrom, boxInfo.deskAddressNo, boxInfo.deskAddressBoxNo))
                }
            }
            // Light on and off events use the event's desk address (0 = every desk) when
            // lightControl is "all"; a desk list in lightControl names the desks instead.
            8 -> {
                //亮
                parseLightCmd(driveEvent)
            }
            // On and off share parseLightCmd; cmdType 8 or 9 is carried into the task so
            // onCmdExecute can tell them apart.
            9 -> {
                //灭
                parseLightCmd(driveEvent)
            }
            else -> BoardQueueManager.getInstance().addTask(
                CmdPackage(driveEvent.executeType, driveEvent.cmdType, driveEvent.cmdFrom, driveEvent.deskAddressNo, driveEvent.deskAddressBoxNo)
            )
        }
    }

    /**
     * 命令执行
     * @param mCmdPackage
     */
    override fun onCmdExecute(mCmdPackage: CmdPackage?) {
        // A null package returns with no MainFlowCmdEvent posted.
        if (mCmdPackage == null) {
            return;
        }
        // "-3" stays the result for expired commands, a closed board without auto mode, and types
        // no branch handles.
        var resultCode = "-3"
        val cmdStartTime = System.currentTimeMillis()
        // Commands older than 30 s are not run: one created at t and reached at t+31000 ms is only
        // logged (throttled), and "-3" is still posted.
        if (cmdStartTime - mCmdPackage.createTime > 30 * 1000) {
            //命令过期
            createLog("命令超过有效期" + mCmdPackage.type + "副柜：" + mCmdPackage.deskAddressNo + ",格口：" + mCmdPackage.deskAddressBoxNo)
        } else {
            // The first test is true only when isDeviceOpened returns false; with mBoard null it
            // compares null to false, so the code falls to the real-board branches, where each
            // call yields "-3" or "null".
            if ((DyControlCenter.getInstance().mBoard?.isDeviceOpened() == false) || DyControlCenter.getInstance().isAuto) {
                if(DyControlCenter.getInstance().isAuto){
                    // Auto mode answers from fixed strings without touching the board; types
                    // outside this list get "-3".
                    resultCode =  when (mCmdPackage.type) {
                        0->{"0"}
                        1->{"1"}
                        2->{"00000000000011111111111111111111"}
                        4->{"0"}
                        13->{"00000000000011111111111111111111"}
                        else->"-3"
                    }
                }else{
                    resultCode = "-3";
                }
            } else {
                // executeType 1003 selects the second command table (ForMeal opens and the
                // heating, fan, ultraviolet and light switches); every other value uses the first.
                if (mCmdPackage.executeType != 1003) {
                        when (mCmdPackage.type) {
                            14 -> {
                                // Type 14 turns "error1…" into a 32-character string of ones and
                                // any other "error…" into "-1"; the monitor failure flag is 1 for
                                // any "error" prefix.
                                resultCode = DyControlCenter.getInstance().mBoard?.deskCompileAndMatchWithMonitor(mCmdPackage.deskAddressNo) ?: "-3"
                                if (boardMonitor) {
                                    uploadAppMonitorEvent(deviceSn+"/compileOld",cmdStartTime, System.currentTimeMillis(), if(resultCode.startsWith("error"))1 else 0, resultCode)
                                }
                                if (resultCode.length>2 && resultCode.startsWith("error")) {
                                    if (resultCode.startsWith("error1")) {
                                        resultCode = "11111111111111111111111111111111"
                                    } else {
                                        resultCode = "-1"
                                    }
                                }
                            }
                            13 -> {
                                // Type 13 maps every "error…" result to "-1".
                                resultCode = DyControlCenter.getInstance().mBoard?.deskCompileWithMatchWithMonitor(mCmdPackage.deskAddressNo) ?: "-3"
                                if (boardMonitor) {
                                    uploadAppMonitorEvent(deviceSn+"/compileNew", cmdStartTime, System.currentTimeMillis(), if(resultCode.startsWith("error"))1 else 0,resultCode)
                                }
                                if (resultCode.length>2 && resultCode.startsWith("error")) {
                                    resultCode = "-1"
                                }
                            }
                            0 -> {
                                // Monitoring counts any result other than "0" as a failure, yet
                                // only "error…" results are rewritten to "-1", so "-3" is posted
                                // unchanged.
                                resultCode = DyControlCenter.getInstance().mBoard?.openBoxWithMonitor(mCmdPackage.deskAddressNo, mCmdPackage.deskAddressBoxNo) ?: "-3"
                                if (boardMonitor) {
                                    uploadAppMonitorEvent(deviceSn+"/openBox",cmdStartTime, System.currentTimeMillis(),  if("0" != resultCode)1 else 0, resultCode)
                                }
                                if (resultCode.length>2 && resultCode.startsWith("error")) {
                                    resultCode = "-1"
                                }
                            }
                            1 -> {
                                // Here the monitor failure flag is 1 only for "error…" results,
                                // unlike the open-box branch.
                                resultCode = DyControlCenter.getInstance().mBoard?.checkBoxStatusWithMonitor(mCmdPackage.deskAddressNo, mCmdPackage.deskAddressBoxNo) ?: "-3"
                                if (boardMonitor) {
                                    uploadAppMonitorEvent(deviceSn+"/checkBox",cmdStartTime, System.currentTimeMillis(),  if(resultCode.length>2 && resultCode.startsWith("error"))1 else 0, resultCode)
                                }
                                if (resultCode.length>2 && resultCode.startsWith("error")) {
                                    resultCode = "-1"
                                }
                            }

                            2 -> {
                                // Any "error" prefix becomes "-1"; a null board gives "-3", which
                                // passes through.
                                resultCode = DyControlCenter.getInstance().mBoard?.checkDeskAllBoxStatusWithMonitor(mCmdPackage.deskAddressNo) ?: "-3"
                                if (boardMonitor) {
                                    uploadAppMonitorEvent(deviceSn+"/checkDesk",cmdStartTime, System.currentTimeMillis(),  if(resultCode.startsWith("error"))1 else 0, resultCode)
                                }
                                if (resultCode.startsWith("error")) {
                                    resultCode = "-1"
                                }
                            }
                            // With mBoard null the branches that call toString produce the text
                            // "null" rather than "-3", because toString is called on the null
                            // result. The two inits read no reply, so having sent one reports "0".
                            12 -> resultCode = DyControlCenter.getInstance().mBoard?.watchDogAliveHear(mCmdPackage.deskAddressNo).toString()
                            4 -> resultCode = DyControlCenter.getInstance().mBoard?.initDeskCompile()?.let { "0" } ?: "-3"
                            5 -> resultCode = DyControlCenter.getInstance().mBoard?.initBoxCompile()?.let { "0" } ?: "-3"
                            6 -> resultCode = DyControlCenter.getInstance().mBoard?.deskCompile(mCmdPackage.deskAddressNo).toString()
                            // Desk 0 means every desk, so openOrCloseAllDeskLight(true) replaces
                            // the single-desk call.
                            8 -> resultCode = if (mCmdPackage.deskAddressNo == 0) {
                                DyControlCenter.getInstance().mBoard?.openOrCloseAllDeskLight(true).toString()
                            } else {
                                DyControlCenter.getInstance().mBoard?.openDeskLight(mCmdPackage.deskAddressNo).toString()
                            }

                            // Same desk-0 rule as type 8, with false for turning the lights off.
                            9 -> resultCode = if (mCmdPackage.deskAddressNo == 0) {
                                DyControlCenter.getInstance().mBoard?.openOrCloseAllDeskLight(false).toString()
                            } else {
                                DyControlCenter.getInstance().mBoard?.closeDeskLight(mCmdPackage.deskAddressNo).toString()
                            }
                            7 -> {
                                // Type 7 passes the box number, not the desk number.
                                resultCode = DyControlCenter.getInstance().mBoard?.boxCompile(mCmdPackage.deskAddressBoxNo).toString()
                            }
                            10->{
                                resultCode = DyControlCenter.getInstance().mBoard?.deskBoxMatch(mCmdPackage.deskAddressNo).toString()
                            }
                            11 ->{
                                resultCode = DyControlCenter.getInstance().mBoard?.checkDeskBoardInfos(mCmdPackage.deskAddressNo).toString()
                            }
                            // Type 100 makes no board call: the subclass callback receives "0" and
                            // "0" is posted.
                            100->{
                                onAliveResListener("0")
                                resultCode = "0"
                            }
                            else -> {
                            }
                        }
                } else {
                        when (mCmdPackage.type) {
                            0 -> {
                                // Same open and monitor handling as the first table's type 0, but
                                // through openBoxForMeal.
                                resultCode = DyControlCenter.getInstance().mBoard?.openBoxForMeal(mCmdPackage.deskAddressNo, mCmdPackage.deskAddressBoxNo) ?: "-3"
                                if (boardMonitor) {
                                    uploadAppMonitorEvent(deviceSn+"/openBox",cmdStartTime, System.currentTimeMillis(),  if("0" != resultCode)1 else 0, resultCode)
                                }
                                if (resultCode.length>2 && resultCode.startsWith("error")) {
                                    resultCode = "-1"
                                }
                            }
                            1 -> {
                                // Same as the first table's type 1, but through
                                // checkBoxStatusForMeal.
                                resultCode = DyControlCenter.getInstance().mBoard?.checkBoxStatusForMeal(mCmdPackage.deskAddressNo, mCmdPackage.deskAddressBoxNo) ?: "-3"
                                if (boardMonitor) {
                                    uploadAppMonitorEvent(deviceSn+"/checkBox",cmdStartTime, System.currentTimeMillis(),  if(resultCode.length>2 && resultCode.startsWith("error"))1 else 0, resultCode)
                                }
                                if (resultCode.length>2 && resultCode.startsWith("error")) {
                                    resultCode = "-1"
                                }
                            }
                            // For types 15 to 21, box number 0 is passed as true and any other box
                            // number as false; the desk number chooses the cabinet where it is
                            // passed.
                            21 -> {
                                //选择当前柜号
                                resultCode = DyControlCenter.getInstance().mBoard?.markOrCancelFailed(mCmdPackage.deskAddressBoxNo == 0, mCmdPackage.deskAddressNo) ?: "-3"
                            }
                            15 -> {
                                //选择当前柜号
                                resultCode = DyControlCenter.getInstance().mBoard?.openOrCloseHeating(mCmdPackage.deskAddressBoxNo == 0, mCmdPackage.deskAddressNo) ?: "-3"
                            }
                            16 -> {
                                // Same box-number-to-flag rule as type 15, for the fan function.
                                resultCode = DyControlCenter.getInstance().mBoard?.openOrCloseFanFunction(mCmdPackage.deskAddressBoxNo == 0, mCmdPackage.deskAddressNo) ?: "-3"
                            }
                            17 -> {
                                //选择当前柜号
                                resultCode = DyControlCenter.getInstance().mBoard?.openOrCloseUltraviolet(mCmdPackage.deskAddressBoxNo == 0, mCmdPackage.deskAddressNo) ?: "-3"
                            }
                            18 -> {
                                //全柜灯
                                resultCode = DyControlCenter.getInstance().mBoard?.openOrCloseFullLight(mCmdPackage.deskAddressBoxNo == 0) ?: "-3"
                            }
                            19 -> {
                                //格口灯
                                resultCode = DyControlCenter.getInstance().mBoard?.openOrCloseTopLight(mCmdPackage.deskAddressBoxNo == 0) ?: "-3"
                            }
                            20 -> {
                                //广告灯
                                resultCode = DyControlCenter.getInstance().mBoard?.openOrCloseAdvLight(mCmdPackage.deskAddressBoxNo == 0) ?: "-3"
                            }
                            else -> {
                            }
                        }
                }
            }
        }
        //发送指令到主控制
        EventBus.getDefault().post(MainFlowCmdEvent(mCmdPackage.executeType, mCmdPackage.type, mCmdPackage.deskAddressNo, mCmdPackage.deskAddressBoxNo, resultCode, mCmdPackage.msgId))
    }

    /**
     * Called for type 100 commands with "0" before the result is posted.
     */
    protected abstract fun onAliveResListener(msg:String)

    /**
     * 异常捕获
     * @param e
     */
    override fun onError(e: Exception) {
        // Queue errors are reported only by exception class name and share createLog's five-minute
        // throttle.
        createLog("队列错误：" + e.javaClass.name)
    }

    private fun createLog(desc: String) {
        // Alarms inside the five-minute window are dropped, not delayed: one at 0 min is sent and
        // a second at 2 min is lost.
        if (System.currentTimeMillis() - lastLogCreate > 1000 * 60 * 5) {
            lastLogCreate = System.currentTimeMillis()
            alarmLog("异常捕获", "锁控制板", desc)
        }
    }

    private fun parseLightCmd(driveEvent: BoardDriveEvent) {
        // With lightControl null or empty, light events queue nothing and post no result.
        val lightCmds = getLightControl()
        if (lightCmds != null && "" != lightCmds) {
            if ("all" == lightCmds) {
                // "all" becomes a single command for the event's desk; desk 0 is turned by
                // onCmdExecute into the all-desks light call.
                BoardQueueManager.getInstance().addTask(CmdPackage(driveEvent.executeType, driveEvent.cmdType, driveEvent.cmdFrom, driveEvent.deskAddressNo, 0))
            } else {
                // Otherwise lightControl is a comma list of desk numbers, e.g. "1,3" or "1, 3,"
                // queues commands for desks 1 and 3; spaces and empty parts are skipped. Another
                // part that is not an integer throws NumberFormatException here.
                val lightArray = lightCmds.split(",".toRegex()).toTypedArray()
                for (deskStr in lightArray) {
                    if (deskStr.isBlank()) continue
                    val deskNo = deskStr.trim().toInt()
                    // Each listed desk gets its own task with box 0, run in list order.
                    BoardQueueManager.getInstance().addTask(CmdPackage(driveEvent.executeType, driveEvent.cmdType, driveEvent.cmdFrom, deskNo, 0))
                }
            }
        }
    }
}
