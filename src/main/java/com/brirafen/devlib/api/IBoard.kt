/*
 * Sets out the operations for the cabinet control board: connecting over a serial path, opening
 * and querying doors by desk and box number, calibration and motor matching, lights, ultraviolet,
 * fans, heating and a watchdog. Commands return either an Int code or a nullable String, and the
 * interface gives those values no meaning of its own. DyControlCenter uses BoardControl as the
 * default implementation.
 */
package com.brirafen.devlib.api

interface IBoard {

    /**
     * 连接板子设备
     */
    fun openBoardDevice(comPath: String?): Int
    /**
     * Same signature as openBoardDevice, and the interface gives no separate contract for this
     * variant or the next one.
     */
    fun openBoardDevice2(comPath: String?): Int
    fun openBoardDevice3(comPath: String?): Int

    /**
     * Gives connection state as a Boolean, unlike the Int codes that the open methods return.
     */
    fun isDeviceOpened(): Boolean

    /**
     * 打开单个柜门
     */
    fun openBox(deskNo: Int, deskBoxNo: Int): Int
    /**
     * The ForMeal and WithMonitor variants take the same desk and box numbers but return a
     * nullable String instead of an Int.
     */
    fun openBoxForMeal(deskNo: Int, deskBoxNo: Int): String?

    fun openBoxWithMonitor(deskNo: Int, deskBoxNo: Int): String?

    /**
     * 查询指定柜门状态
     */
    fun checkBoxStatus(deskNo: Int, deskBoxNo: Int): Int
    /**
     * These status variants likewise return a nullable String where checkBoxStatus returns an Int.
     */
    fun checkBoxStatusForMeal(deskNo: Int, deskBoxNo: Int): String?

    fun checkBoxStatusWithMonitor(deskNo: Int, deskBoxNo: Int): String?

    fun checkDeskAllBoxStatusWithMonitor(deskNo: Int): String?

    /**
     * 校准指定桌面柜门
     */
    fun deskCompileAndMatch(deskNo: Int): String?
    fun deskCompileAndMatchWithMonitor(deskNo: Int): String?

    /**
     * 校准板子指定桌面柜门
     */
    fun deskCompile(deskNo: Int): Int
    /**
     * The matching variants return a nullable String, whereas deskCompile returns an Int.
     */
    fun deskCompileWithMatch(deskNo: Int): String?
    fun deskCompileWithMatchWithMonitor(deskNo: Int): String?

    /**
     * 指定桌面电机自动匹配配置信息
     */
    fun deskBoxMatch(deskNo: Int): String?
    fun checkDeskAllBoxStatus(deskNo: Int): String?
    /**
     * 校准指定柜门
     */
    fun boxCompile(deskBoxNo: Int): Int

    /**
     * Takes nothing and returns nothing, so a caller gets no failure result from release.
     */
    fun closeAndReleaseBoard()

    /**
     * 获取板子的设备UID
     */
    fun getBoardUid(deskNo: Int): String?

    /**
     * 打开指定桌面亮灯
     */
    fun openDeskLight(deskNo: Int): Int

    /**
     * 关闭指定桌面灯
     */
    fun closeDeskLight(deskNo: Int): Int

    /**
     * 打开/关闭全部桌面灯
     */
    fun openOrCloseAllDeskLight(isOpen: Boolean): Int

    /**
     * 更新设备超时次数以及当前匹配次数
     */
    fun setLimitNum(board1: Int, board2: Int)

    /**
     * 超时时间内不调用接口，则属于无效数据，自动恢复初始状态
     */
    fun watchDogAliveHear(aliveTime: Int): Int

    /**
     * 整机初始化完成前，调用不执行校准操作
     */
    fun initDeskCompile()

    /**
     * 整机初始化完成
     */
    fun initBoxCompile()

    /**
     * Each switch below takes isOpen, and the ultraviolet, fan and heating ones also take a desk
     * number. All of them return a nullable String.
     */
    fun openOrCloseFullLight(isOpen: Boolean): String?

    fun openOrCloseTopLight(isOpen: Boolean): String?

    fun openOrCloseUltraviolet(isOpen: Boolean, deskNo: Int): String?

    fun openOrCloseAdvLight(isOpen: Boolean): String?

    fun openOrCloseFanFunction(isOpen: Boolean, deskNo: Int): String?

    fun openOrCloseHeating(isOpen: Boolean, deskNo: Int): String?

    fun markOrCancelFailed(isMark: Boolean, functionCode: Int): String?

    fun checkDeskBoardInfos(deskNo: Int): String?
}
