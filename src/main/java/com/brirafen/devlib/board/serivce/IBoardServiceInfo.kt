/*
 * Settings and reporting hooks a board host supplies: main-board strings and baud rate, board
 * counts, device serial, light control, a monitoring flag, and event, alarm and self-check
 * reports.
 */
package com.brirafen.devlib.board.serivce

interface IBoardServiceInfo {

    fun getMainBoard(): String

    fun getMainBoard2(): String
    fun getMainBoard3(): String

    fun getMainBoardBaudRate(): Int

    fun getBoardNum(): Int
    fun getBoardNum2(): Int

    val deviceSn: String

    fun getLightControl(): String

    fun getBoardMonitorFlag():Boolean

    fun uploadAppMonitorEvent(name: String, startTime: Long, endTime: Long, isError: Int, errorMsg: String)
    fun alarmLog(operateCode: String,modelName:String,description:String)
    fun deskSelfCheckResult(deskNo:Int,boxAdressNos:List<Int>)

}
