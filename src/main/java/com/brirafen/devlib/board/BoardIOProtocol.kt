/*
 * Drives a control board through a BaseIOInterface by sending command frames and reading back one
 * framed reply each. Most public methods follow the same path. CmdUtils builds the hex text,
 * hexToByteArr turns it into bytes, then send and recv with a timeout, then byteArrToHex.
 * BoardUtils.checkCRC validates the reply, with CmdUtils.checkErrorCRC as the fallback when it
 * yields an empty string, and a BoardUtils parse call produces the result. Switch commands such as
 * lights, fan and heating only send and return a fixed success value. A missing reply maps to -3
 * or "-3", and the WithMonitor and ForMeal variants turn a -1 parse into "error:" plus the raw
 * reply hex.
 */
package com.brirafen.devlib.board

import com.solbelix.devices.serialport.BaseIOInterface

/**
 * The only instance state is ioTool, which may be null. Then send does nothing and every recv
 * waits out its full timeout and returns null, so reply-reading methods report -3 or "-3", or an
 * empty uid.
 */
class BoardIOProtocol(var ioTool: BaseIOInterface?) {
    companion object {
        /**
         * Three-byte frame header (0x40 0x80 0x96) that recv searches for. Its size, 3, also fixes
         * where the length byte sits in a reply.
         */
        val HEAD = DataConvertUtil.hexToByteArr("408096")
    }

    /** 默认发送和接收间隔时长,500ms*/
    private val DEFAULT_TIME_OUT = 500L

    /**
     * 通过串口把指令发给控制板
     */
    private fun send(buffer: ByteArray) {
        // Every command goes through here, so clearBuffer is called on the interface before each
        // write. A reply is therefore only read between its own command's send and the next send.
        ioTool?.clearBuffer()
        ioTool?.sendData(buffer, buffer.size)
    }

    /**
     * Reads one reply framed by the standard HEAD. All public reply-reading methods use this
     * overload.
     */
    private fun recv(timeOut: Long): ByteArray? {
        return recv(HEAD, timeOut)
    }

    /**
     * Collects a reply in two phases, both bounded by the same timeOut measured from startTime.
     * The first phase drops leading bytes until preHead is found and reads the length byte. The
     * second phase reads until the frame is complete. For example, with 00 40 80 96 0C arriving in
     * one read, total is 5, headIndex is 1, total becomes 4 after realignment, and length is 0x0C
     * + 6 = 18. The second phase then waits for 14 more bytes and returns an 18-byte array.
     * Returns null when nothing at all arrived.
     */
    private fun recv(preHead: ByteArray, timeOut: Long): ByteArray? {
        // Both arrays hold 30 bytes, so the code expects no reply longer than that. After the
        // header is found, buffer and tempBuf refer to the same array.
        var buffer = ByteArray(30)
        val tempBuf = ByteArray(30)
        var total = 0
        var length = -1
        var bStart = false
        val startTime = System.currentTimeMillis()
        var headIndex = -1
        while (System.currentTimeMillis() - startTime < timeOut) {
            // A null ioTool counts as zero bytes read, so the loop just sleeps until the timeout
            // expires.
            val recv = ioTool?.recvData(buffer, total) ?: 0
            // Polls every 50 ms while nothing is available rather than spinning. An interrupt only
            // ends the current sleep early.
            if (recv <= 0) {
                try {
                    Thread.sleep(50)
                } catch (e: InterruptedException) {
                    //sleep 过程中不做其他响应
                }

            } else {
                total += recv
                // The header search starts once at least 3 bytes are held, the size of HEAD.
                if (!bStart && total > 2) {
                    headIndex = BoardUtils.checkIndexOf(buffer, preHead)
                    if (headIndex >= 0) {
                        total -= headIndex
                        // Shifts the frame so the header starts at index 0 of tempBuf. total drops
                        // by the number of skipped leading bytes.
                        System.arraycopy(buffer, headIndex, tempBuf, 0, total)
                        buffer = tempBuf
                        bStart = true
                    } else {
                        // Without a header match, only one leading byte is discarded per
                        // successful read. The rest stay for the next search.
                        System.arraycopy(buffer, 1, buffer, 0, total - 1)
                        total--
                    }
                }

                if (bStart && headIndex >= 0) {
                    // The length byte sits right after the header, so it is available once total
                    // exceeds the header size. Reading it ends the first phase.
                    if (total > preHead.size) {
                        // 帧头后一个字节为数据长度
                        length = DataConvertUtil.byte2Hex(buffer[preHead.size]).toInt(16) + 6
                        break
                    }
                }
            }
        }
        // total stays 0 only if no read ever returned data, including when ioTool is null. Callers
        // treat null as a timeout.
        if (total == 0) {
            return null
        }

        // Header found: the second phase reads the rest of the frame into tempBuf at the current
        // total.
        if (total >= 3 && bStart) {
            // If length was never read because no byte followed the header before the timeout,
            // length is still -1. remain is then negative and the read loop is skipped.
            var remain = length - total
            while (System.currentTimeMillis() - startTime < timeOut && remain > 0) {
                val recv = ioTool?.recvData(tempBuf, total) ?: 0
                if (recv <= 0) {
                    try {
                        Thread.sleep(50)
                    } catch (e: InterruptedException) {
                        //sleep 过程中不做其他响应
                    }

                } else {
                    total += recv
                    remain -= recv
                }
            }

            // remain is not 0 after a timeout or when more bytes arrived than expected. In that
            // case the whole 30-byte tempBuf is returned untrimmed, with any unused trailing
            // bytes.
            if (remain != 0) {
                buffer = tempBuf
            } else {

                // Exact frame: the result is trimmed to total bytes, for example 18 bytes for a
                // length byte of 0x0C.
                buffer = ByteArray(total)
                System.arraycopy(tempBuf, 0, buffer, 0, total)
            }
        } else {
            // No header was found, or fewer than 3 bytes came in. Whatever bytes remain in buffer
            // are returned as they are, trimmed to total.
            if (total in 1..30) {
                val result = ByteArray(total)
                System.arraycopy(buffer, 0, result, 0, total)
                buffer = result
            }
        }
        return buffer
    }

    /**
     * 功能:柜子初始化
     */
    fun initDeskCompile() {
        // Sent without reading a reply, with 0xEF in both address slots of formCmd.
        val data = DataConvertUtil.hexToByteArr(CmdUtils.formCmd("07", 0xEF, 0xEF))
        send(data)

    }

    /**
     * 功能:电磁锁批量编码
     *
     * @param deskNo 被控侧箱子排号
     */
    fun deskCompile(deskNo: Int): Int {
        // Desk compile waits up to 6000 ms, far longer than the 500 ms default. Passing 0x100 as
        // the box argument is left to CmdUtils.formCmd to interpret.
        val sendData = DataConvertUtil.hexToByteArr(CmdUtils.formCmd("05", deskNo, 0x100))
        send(sendData)
        // No reply within 6 s gives -3. Otherwise the numeric result of parseDeskCompileResultOld
        // is returned.
        val resultData = recv(6000L)
        if (resultData != null && resultData.size > 0) {
            val receStr = DataConvertUtil.byteArrToHex(resultData)
            var crcStr = BoardUtils.checkCRC(receStr)
            //  错误码的CRC
            if (crcStr.isEmpty()) {
                crcStr = CmdUtils.checkErrorCRC(receStr)
            }
            return BoardUtils.parseDeskCompileResultOld(deskNo, crcStr)
        } else {
            return -3
        }
    }

    /**
     * 功能:柜子编码并物料匹配
     */
    fun deskCompileWithMatch(deskNo: Int): String {
        // Sends command 0B with 0x01 in the second slot and waits up to 6000 ms. The parse result
        // is passed back as a string, or "-3" when nothing arrived.
        val sendData = DataConvertUtil.hexToByteArr(CmdUtils.formCmd("0B", deskNo, 0x01))
        send(sendData)
        val resultData = recv(6000L)
        if (resultData != null && resultData.size > 0) {
            val receStr = DataConvertUtil.byteArrToHex(resultData)
            var crcStr = BoardUtils.checkCRC(receStr)
            //  错误码的CRC
            if (crcStr.isEmpty()) {
                crcStr = CmdUtils.checkErrorCRC(receStr)
            }
            return BoardUtils.parseDeskCompileResult(deskNo, crcStr)
        } else {
            return "-3"
        }
    }

    /**
     * 功能:柜子编码并物料匹配，解析失败时返回带原始报文的错误信息
     */
    fun deskCompileWithMatchWithMonitor(deskNo: Int): String {
        val sendData = DataConvertUtil.hexToByteArr(CmdUtils.formCmd("0B", deskNo, 0x01))
        send(sendData)
        val resultData = recv(6000L)
        if (resultData != null && resultData.size > 0) {
            val receStr = DataConvertUtil.byteArrToHex(resultData)
            var crcStr = BoardUtils.checkCRC(receStr)
            //  错误码的CRC
            if (crcStr.isEmpty()) {
                crcStr = CmdUtils.checkErrorCRC(receStr)
            }
            val matchResult = BoardUtils.parseDeskCompileResult(deskNo, crcStr)
            // A parse result of "-1" is replaced with "error:" plus the raw reply hex so the frame
            // can be inspected. Any other result is passed through.
            return if (matchResult == "-1") "error:$receStr"
            else matchResult
        } else {
            return "-3"
        }
    }

    /**
     * 功能:控制板对全部箱子一次编码
     *
     */
    fun deskBoxMatch(deskNo: Int): String {
        // 物料匹配
        for (i in 1..32) {
            // Command 01 is sent once for each box 1 to 32 with a 300 ms wait, and the replies are
            // discarded. A full pass can take about 9.6 s before the final query.
            val sendData = DataConvertUtil.hexToByteArr(CmdUtils.formCmd("01", deskNo, i))
            send(sendData)
            recv(300)

        }

        // After the per-box commands, one 02 query for the whole desk is sent. Its reply alone
        // decides the result, through parseDeskBoxMatchResult, or "-3" when it times out.
        val sendData = DataConvertUtil.hexToByteArr(CmdUtils.formCmd("02", deskNo, 0x100))
        send(sendData)
        val resultData = recv(DEFAULT_TIME_OUT)
        if (resultData != null && resultData.size > 0) {

            val receStr = DataConvertUtil.byteArrToHex(resultData)

            var crcStr = BoardUtils.checkCRC(receStr)

            //  错误码的CRC
            if (crcStr.isEmpty()) {
                crcStr = CmdUtils.checkErrorCRC(receStr)
            }
            return BoardUtils.parseDeskBoxMatchResult(deskNo, crcStr)

        } else {
            // 超时
            return "-3"
        }
    }

    /**
     * 功能:控制板对箱子一次编码并有物料匹配 目前此方法中先进行物料nfc编码 然后再进行物料匹配
     *
     * @param deskNo  被控侧箱子排号
     */
    fun deskCompileAndMatch(deskNo: Int): String {
        // Two steps run in order: a 05 compile with a 6 s wait, then, only if that parses to
        // something other than -1, a 02 desk query with the default 500 ms wait.
        val sendData = DataConvertUtil.hexToByteArr(CmdUtils.formCmd("05", deskNo, 0x100))
        send(sendData)
        val resultData = recv(6000L)
        if (resultData != null && resultData.size > 0) {

            val receStr = DataConvertUtil.byteArrToHex(resultData)
            var crcStr = BoardUtils.checkCRC(receStr)

            //  错误码的CRC
            if (crcStr.isEmpty()) {
                crcStr = CmdUtils.checkErrorCRC(receStr)
            }

            val parseResult = BoardUtils.parseDeskCompileResultOld(
                deskNo,
                crcStr
            )
            // A -1 compile result stops here with "-1" and the query is not sent. Only a missing
            // first reply produces "-3".
            if (parseResult != -1) {

                val sendData = DataConvertUtil.hexToByteArr(CmdUtils.formCmd("02", deskNo, 0x100))
                send(sendData)
                val resultData = recv(DEFAULT_TIME_OUT)
                if (resultData != null && resultData.size > 0) {

                    val receStr = DataConvertUtil.byteArrToHex(resultData)

                    var crcStr = BoardUtils.checkCRC(receStr)

                    //  错误码的CRC
                    if (crcStr.isEmpty()) {
                        crcStr = CmdUtils.checkErrorCRC(receStr)
                    }
                    return BoardUtils.parseDeskBoxMatchResult(deskNo, crcStr)
                } else {
                    // A missing reply to the second step gives "-1", not "-3", so callers cannot
                    // tell it apart from a parse failure.
                    return "-1"
                }
            } else {
                return "-1"
            }

        } else {
            // 超时
            return "-3"
        }
    }

    /**
     * 功能:控制板对箱子一次编码并有物料匹配 目前此方法中先进行物料nfc编码 然后再进行物料匹配
     *
     * @param deskNo  被控侧箱子排号
     */
    fun deskCompileAndMatchWithMonitor(deskNo: Int): String {
        // Same two-step sequence as deskCompileAndMatch, but failures carry the raw reply.
        // "error:" marks a failed compile step and "error1:" marks a failed match step.
        val sendData = DataConvertUtil.hexToByteArr(CmdUtils.formCmd("05", deskNo, 0x100))
        send(sendData)
        val resultData = recv(6000L)
        if (resultData != null && resultData.size > 0) {

            val receStr = DataConvertUtil.byteArrToHex(resultData)
            var crcStr = BoardUtils.checkCRC(receStr)

            //  错误码的CRC
            if (crcStr.isEmpty()) {
                crcStr = CmdUtils.checkErrorCRC(receStr)
            }



            val parseResult = BoardUtils.parseDeskCompileResultOld(
                deskNo,
                crcStr
            )
            if (parseResult != -1) {

                val sendData = DataConvertUtil.hexToByteArr(CmdUtils.formCmd("02", deskNo, 0x100))
                send(sendData)
                val resultData = recv(DEFAULT_TIME_OUT)
                if (resultData != null && resultData.size > 0) {

                    val receStr = DataConvertUtil.byteArrToHex(resultData)
                    // 添加crc校检
                    var crcStr = BoardUtils.checkCRC(receStr)

                    //  错误码的CRC
                    if (crcStr.isEmpty()) {
                        crcStr = CmdUtils.checkErrorCRC(receStr)
                    }
                    val matchResult = BoardUtils.parseDeskBoxMatchResult(deskNo, crcStr)

                    // Only the match step's "-1" becomes "error1:" plus its reply hex. Other parse
                    // results are returned unchanged.
                    return if (matchResult == "-1") "error1:$receStr" else matchResult


                } else {
                    // A missing reply to the second step returns a fixed string of 32 '1'
                    // characters instead of an error code.
                    return "11111111111111111111111111111111"
                }
            } else {
                // The compile step's -1 result is reported with that step's raw reply hex.
                return "error:$receStr"
            }

        } else {
            // 超时
            return "-3"
        }
    }

    /**
     * 功能:初始化箱子编码
     */
    fun initBoxCompile() {
        // Sent without reading a reply, like initDeskCompile, but with command 06.
        val data = DataConvertUtil.hexToByteArr(CmdUtils.formCmd("06", 0xEF, 0xEF))
        send(data)
    }

    /**
     * 功能:箱子编码
     *
     * @param deskBoxNo 被控箱子编号
     */
    fun boxCompile(deskBoxNo: Int): Int {
        // The desk slot is fixed at 0x100 and only the box number varies. The parse result is
        // returned, or -3 when no reply arrives within 500 ms.
        val sendData = DataConvertUtil.hexToByteArr(CmdUtils.formCmd("04", 0x100, deskBoxNo))
        send(sendData)
        val resultData = recv(DEFAULT_TIME_OUT)
        if (resultData != null && resultData.size > 0) {
            val receStr = DataConvertUtil.byteArrToHex(resultData)
            var crcStr = BoardUtils.checkCRC(receStr)
            //  错误码的CRC
            if (crcStr.isEmpty()) {
                crcStr = CmdUtils.checkErrorCRC(receStr)
            }
            return BoardUtils.parseBoxCompileResult(deskBoxNo, crcStr)
        } else {
            // 超时
            return -3
        }
    }

    /**
     * 功能:读取SN
     *
     * @param deskNo 控制板编号
     */
    fun getBoardUid(deskNo: Int): String {
        // The request is built with CmdUtils.forUidCmd rather than formCmd.
        val sendData = DataConvertUtil.hexToByteArr(CmdUtils.forUidCmd("40", deskNo))
        send(sendData)
        val resultData = recv(DEFAULT_TIME_OUT)
        var uid = ""
        if (resultData != null && resultData.size > 0) {
            val receStr = DataConvertUtil.byteArrToHex(resultData)
            var crcStr = BoardUtils.checkCRC(receStr)

            //  错误码的CRC
            if (crcStr.isEmpty()) {
                crcStr = CmdUtils.checkErrorCRC(receStr)
            }

            // Only a validated reply of exactly 40 hex characters (20 bytes) is accepted.
            // substring(12, 36) takes 24 hex characters, the 12 bytes starting at byte 6. Any
            // other length or no reply leaves the empty string.
            if (crcStr.isNotEmpty() && crcStr.length == 40) {
                uid = crcStr.substring(12, 36)
            }
        }
        return uid
    }


    /**
     * 功能:控制板打开箱子
     *
     * @param deskNo  被控侧箱子排号
     * @param deskBoxNo  被控箱子编号
     */
    fun openBox(deskNo: Int, deskBoxNo: Int): Int {

        // The command text is kept so the same frame can be sent again on retry.
        val cmd = CmdUtils.formCmd("01", deskNo, deskBoxNo)
        val sendData = DataConvertUtil.hexToByteArr(cmd)
        // 第一次发送

        send(sendData)
        val bytes = recv(DEFAULT_TIME_OUT)
        if (bytes == null || bytes.isEmpty())
            return -3
        val receStr = DataConvertUtil.byteArrToHex(bytes)
        var crcStr = BoardUtils.checkCRC(receStr)

        //  错误码的CRC
        if (crcStr.isEmpty()) {
            crcStr = CmdUtils.checkErrorCRC(receStr)
        }
        val openResult = BoardUtils.parseBoxOpenResult(deskNo, deskBoxNo, crcStr)
        // Any nonzero result triggers one resend, not only -1. The second reply's parse result is
        // returned.
        if (openResult != 0) {
            // 再次发送

            send(DataConvertUtil.hexToByteArr(cmd))
            val bytes1 = recv(DEFAULT_TIME_OUT)
            if (bytes1 == null || bytes1.isEmpty())
                // If the retry gets no reply, the first attempt's result is returned instead of
                // -3.
                return openResult
            val receStr1 = DataConvertUtil.byteArrToHex(bytes1)
            var crcStr1 = BoardUtils.checkCRC(receStr1)

            //  错误码的CRC
            if (crcStr1.isEmpty()) {
                crcStr1 = CmdUtils.checkErrorCRC(receStr1)
            }
            return BoardUtils.parseBoxOpenResult(deskNo, deskBoxNo, crcStr1)
        }
        return openResult
    }
    /**
     * 功能:控制板打开箱子
     *
     * @param deskNo  被控侧箱子排号
     * @param deskBoxNo  被控箱子编号
     */
    fun openBoxWithMonitor(deskNo: Int, deskBoxNo: Int): String {

        // Same single-retry flow as openBox, with string results. "0" means the first attempt
        // succeeded, and -1 parses are replaced with "error:" plus the matching reply hex.
        val cmd = CmdUtils.formCmd("01", deskNo, deskBoxNo)
        val sendData = DataConvertUtil.hexToByteArr(cmd)
        // 第一次发送

        send(sendData)
        val bytes = recv(DEFAULT_TIME_OUT)
        if (bytes == null || bytes.isEmpty())
            return "-3"
        val receStr = DataConvertUtil.byteArrToHex(bytes)
        var crcStr = BoardUtils.checkCRC(receStr)

        //  错误码的CRC
        if (crcStr.isEmpty()) {
            crcStr = CmdUtils.checkErrorCRC(receStr)
        }
        val openResult = BoardUtils.parseBoxOpenResult(deskNo, deskBoxNo, crcStr)
        if (openResult != 0) {
            // 再次发送

            send(DataConvertUtil.hexToByteArr(cmd))
            val bytes1 = recv(DEFAULT_TIME_OUT)
            if (bytes1 == null || bytes1.isEmpty())
                // No reply to the retry: a first result of -1 is reported with the first reply's
                // hex, and any other code is returned as digits.
                return if (openResult == -1) "error:$receStr" else "$openResult"
            val receStr1 = DataConvertUtil.byteArrToHex(bytes1)
            var crcStr1 = BoardUtils.checkCRC(receStr1)

            //  错误码的CRC
            if (crcStr1.isEmpty()) {
                crcStr1 = CmdUtils.checkErrorCRC(receStr1)
            }
            val retryResult = BoardUtils.parseBoxOpenResult(deskNo, deskBoxNo, crcStr1)
            if (retryResult == -1) {
                return "error:$receStr1"
            }

            return "$retryResult"

        }
        return "0"
    }

    /**
     * 功能:控制板查询箱子状态
     *
     * @param deskNo  被控侧箱子排号
     * @param deskBoxNo  被控箱子编号
     */
    fun checkBoxStatus(deskNo: Int, deskBoxNo: Int): Int {
        // Unlike openBox, only a -1 parse triggers the one resend. Other status values are
        // returned at once.
        val cmd = CmdUtils.formCmd("03", deskNo, deskBoxNo)
        val sendData = DataConvertUtil.hexToByteArr(cmd)
        // 第一次发送
        send(sendData)
        val bytes = recv(DEFAULT_TIME_OUT)
        if (bytes == null || bytes.isEmpty())
            return -3
        val receStr = DataConvertUtil.byteArrToHex(bytes)
        var crcStr = BoardUtils.checkCRC(receStr)

        //  错误码的CRC
        if (crcStr.isEmpty()) {
            crcStr = CmdUtils.checkErrorCRC(receStr)
        }
        val status = BoardUtils.parseBoxCheckResult(deskNo, deskBoxNo, crcStr)
        if (status == -1) {
            // 再次发送
            send(DataConvertUtil.hexToByteArr(cmd))
            val bytes1 = recv(DEFAULT_TIME_OUT)
            if (bytes1 == null || bytes1.isEmpty())
                // A retry with no reply returns -1, the first status, rather than -3.
                return status
            val receStr1 = DataConvertUtil.byteArrToHex(bytes1)
            var crcStr1 = BoardUtils.checkCRC(receStr1)

            //  错误码的CRC
            if (crcStr1.isEmpty()) {
                crcStr1 = CmdUtils.checkErrorCRC(receStr1)
            }
            return BoardUtils.parseBoxCheckResult(deskNo, deskBoxNo, crcStr1)
        }
        return status
    }
    /**
     * 功能:控制板查询箱子状态
     *
     * @param deskNo  被控侧箱子排号
     * @param deskBoxNo  被控箱子编号
     */
    fun checkBoxStatusWithMonitor(deskNo: Int, deskBoxNo: Int): String {
        // String form of checkBoxStatus. -1 from either attempt becomes "error:" plus the hex of
        // the reply that produced it.
        val cmd = CmdUtils.formCmd("03", deskNo, deskBoxNo)
        val sendData = DataConvertUtil.hexToByteArr(cmd)
        // 第一次发送
        send(sendData)
        val bytes = recv(DEFAULT_TIME_OUT)
        if (bytes == null || bytes.isEmpty())
            return "-3"
        val receStr = DataConvertUtil.byteArrToHex(bytes)
        var crcStr = BoardUtils.checkCRC(receStr)

        //  错误码的CRC
        if (crcStr.isEmpty()) {
            crcStr = CmdUtils.checkErrorCRC(receStr)
        }
        val status = BoardUtils.parseBoxCheckResult(deskNo, deskBoxNo, crcStr)
        if (status == -1) {
            // 再次发送
            send(DataConvertUtil.hexToByteArr(cmd))
            val bytes1 = recv(DEFAULT_TIME_OUT)
            if (bytes1 == null || bytes1.isEmpty())
                // No reply on the retry reports the first reply's hex, since that reply parsed to
                // -1.
                return "error:$receStr"
            val receStr1 = DataConvertUtil.byteArrToHex(bytes1)
            var crcStr1 = BoardUtils.checkCRC(receStr1)

            //  错误码的CRC
            if (crcStr1.isEmpty()) {
                crcStr1 = CmdUtils.checkErrorCRC(receStr1)
            }
            val retryStatus = BoardUtils.parseBoxCheckResult(deskNo, deskBoxNo, crcStr1)
            if (retryStatus == -1) {
                return "error:$receStr1"
            }
            return "$retryStatus"
        }
        return "$status"
    }

    /**
     * 功能:控制板查询柜子箱子状态
     *
     * @param deskNo 被控侧箱子排号
     */
    fun checkDeskAllBoxStatus(deskNo: Int): String {

        // Queries every box of a desk with command 02 and 0x100 as the box argument. The parsed
        // status string is returned, with one resend when it is "-1".
        val cmd = CmdUtils.formCmd("02", deskNo, 0x100)
        val sendData = DataConvertUtil.hexToByteArr(cmd)
        // 第一次发送
        send(sendData)
        val bytes = recv(DEFAULT_TIME_OUT)
        if (bytes == null || bytes.isEmpty())
            return "-3"
        val receStr = DataConvertUtil.byteArrToHex(bytes)
        var crcStr = BoardUtils.checkCRC(receStr)
        //  错误码的CRC
        if (crcStr.isEmpty()) {
            crcStr = CmdUtils.checkErrorCRC(receStr)
        }
        val jiaXinStr = BoardUtils.parseDeskStatusCheckResult(deskNo, crcStr)
        if (jiaXinStr == "-1"){
            send(DataConvertUtil.hexToByteArr(cmd))
            val bytes1 = recv(DEFAULT_TIME_OUT)
            if (bytes1 == null || bytes1.isEmpty())
                // No reply to the resend returns "-1", the first result, rather than "-3".
                return jiaXinStr
            val receStr1 = DataConvertUtil.byteArrToHex(bytes1)
            var crcStr = BoardUtils.checkCRC(receStr1)
            //  错误码的CRC
            if (crcStr.isEmpty()) {
                crcStr = CmdUtils.checkErrorCRC(receStr1)
            }
            return BoardUtils.parseDeskStatusCheckResult(deskNo, crcStr)
        }
        return jiaXinStr
    }

    /**
     * 功能:控制板查询柜子箱子状态
     *
     * @param deskNo 被控侧箱子排号
     */
    fun checkDeskAllBoxStatusWithMonitor(deskNo: Int): String {

        // Monitor form of checkDeskAllBoxStatus. A "-1" from the first attempt is retried once,
        // and each failure path returns "error:" plus the reply hex behind it.
        val cmd = CmdUtils.formCmd("02", deskNo, 0x100)
        val sendData = DataConvertUtil.hexToByteArr(cmd)
        // 第一次发送
        send(sendData)
        val bytes = recv(DEFAULT_TIME_OUT)
        if (bytes == null || bytes.isEmpty())
            return "-3"
        val receStr = DataConvertUtil.byteArrToHex(bytes)
        var crcStr = BoardUtils.checkCRC(receStr)
        //  错误码的CRC
        if (crcStr.isEmpty()) {
            crcStr = CmdUtils.checkErrorCRC(receStr)
        }

        val deskStatus = BoardUtils.parseDeskStatusCheckResult(deskNo, crcStr)

        if (deskStatus == "-1"){
            send(DataConvertUtil.hexToByteArr(cmd))
            val bytes1 = recv(DEFAULT_TIME_OUT)
            if (bytes1 == null || bytes1.isEmpty())
                // The retry got nothing, so the first reply's hex, which parsed to "-1", is
                // reported.
                return "error:$receStr"
            val receStr1 = DataConvertUtil.byteArrToHex(bytes1)
            var crcStr = BoardUtils.checkCRC(receStr1)
            //  错误码的CRC
            if (crcStr.isEmpty()) {
                crcStr = CmdUtils.checkErrorCRC(receStr1)
            }
            val deskStatus = BoardUtils.parseDeskStatusCheckResult(deskNo, crcStr)
            // When the retry parses, its parsed status string is returned, as for the first
            // attempt.
            if (deskStatus == "-1") {
                return "error:$receStr1"
            }
            return deskStatus
        }
        return deskStatus
    }

    /**
     * 功能:控制板打开柜子灯
     *
     * @param deskNo  被控侧箱子排号
     */
    fun openDeskLight(deskNo: Int): Int {
        // Command 09 with 0xef in the box slot.
        val cmd = CmdUtils.formCmd("09", deskNo, 0xef)
        val sendData = DataConvertUtil.hexToByteArr(cmd)
        send(sendData)
        // A desk number of 0xEF or above returns 0 right after sending, without reading a reply.
        // openOrCloseAllDeskLight relies on this when it passes 0xEF.
        if (deskNo >= 0xEF) {
            return 0
        } else {
            val resultData = recv(DEFAULT_TIME_OUT)
            if (resultData == null || resultData.isEmpty()) {
                return -3
            }
            val receStr = DataConvertUtil.byteArrToHex(resultData)

            // 添加crc校检
            var crcStr = BoardUtils.checkCRC(receStr)

            // 错误码的CRC
            if (crcStr.isEmpty()) {
                crcStr = CmdUtils.checkErrorCRC(receStr)
            }
            // A valid reply has 18 hex characters (9 bytes). Characters 10 and 11 hold byte 5,
            // which is compared as a zero-based desk index. For deskNo 3, a byte of 02 gives 2 + 1
            // = 3 and the result is 0. Any other byte, length or no CRC match gives -1.
            if (crcStr.isNotEmpty() && crcStr.length == 18) {
                val repliedDeskIndex = String(charArrayOf(crcStr[10], crcStr[11])).toInt(16)
                return if (repliedDeskIndex + 1 == deskNo) (0) else (-1)
            } else
                return -1
        }
    }

    /**
     * 功能:控制板关闭柜子灯
     *
     * @param deskNo  被控侧箱子排号
     */
    fun closeDeskLight(deskNo: Int): Int {
        // Command 0A with 0xDE in the box slot.
        val cmd = CmdUtils.formCmd("0A", deskNo, 0xDE)
        val sendData = DataConvertUtil.hexToByteArr(cmd)
        send(sendData)
        // The cutoff here is 0xDE, not 0xEF. openOrCloseAllDeskLight passes 0xDE to close all
        // lights without waiting for a reply.
        if (deskNo >= 0xDE) {
            return 0
        } else {
            val resultData = recv(DEFAULT_TIME_OUT)
            if (resultData == null || resultData.isEmpty()) {
                return -3
            }
            val receStr = DataConvertUtil.byteArrToHex(resultData)

            // 添加crc校检
            var crcStr = BoardUtils.checkCRC(receStr)

            // 错误码的CRC
            if (crcStr.isEmpty()) {
                crcStr = CmdUtils.checkErrorCRC(receStr)
            }

            // Same 18-character check and zero-based desk index comparison as openDeskLight. For
            // example, deskNo 1 expects byte 5 to be 00.
            if (crcStr.isNotEmpty() && crcStr.length == 18) {

                val repliedDeskIndex = String(charArrayOf(crcStr[10], crcStr[11])).toInt(16)
                return if (repliedDeskIndex + 1 == deskNo) (0) else (-1)
            } else
                return -1
        }
    }

    /**
     * 功能:开机时所有柜灯打开和关闭所有柜子灯
     *
     * @param isOpen  是否打开
     */
    fun openOrCloseAllDeskLight(isOpen: Boolean): Int {
        // The result of the open or close call is discarded, so this always returns 0.
        if (isOpen) {
            openDeskLight(0xEF)
        } else {
            closeDeskLight(0xDE)
        }

        return 0
    }

    /**
     * 功能:上位机给底板发送心跳信号
     *
     * @param aliveTime 心跳时长
     */
    fun watchDogAliveHear(aliveTime: Int): Int {
        // The frame comes from CmdUtils.formWatchDogCmd, with aliveTime passed straight through.
        val cmd = CmdUtils.formWatchDogCmd(aliveTime)
        val sendData = DataConvertUtil.hexToByteArr(cmd)
        // 发送
        send(sendData)
        val resultData = recv(DEFAULT_TIME_OUT)
        if (resultData != null && resultData.isNotEmpty()) {
            val receStr = DataConvertUtil.byteArrToHex(resultData)
            var crcStr = BoardUtils.checkCRC(receStr)

            // 错误码的CRC
            if (crcStr.isEmpty()) {
                crcStr = CmdUtils.checkErrorCRC(receStr)
            }
            // -1 is returned only when a reply arrived and its validated hex is not exactly 22
            // characters (11 bytes). No reply at all still counts as success and returns 0.
            if (crcStr.isEmpty() || crcStr.length != 22) {
                return -1
            }
        }
        return 0
    }

    /**
     * 功能:打开或关闭加热层
     *
     */
    fun openOrCloseHeating(isOpen: Boolean, deskNo: Int): String {
        // No reply is read and "0" is always returned. The desk number goes in the second formCmd
        // slot here, after 0xEF or 0xDE.
        if (isOpen) {
            val cmd = CmdUtils.formCmd("1B", 0xEF, deskNo)
            val sendData = DataConvertUtil.hexToByteArr(cmd)
            send(sendData)
        } else {
            val cmd = CmdUtils.formCmd("1C", 0xDE, deskNo)
            val sendData = DataConvertUtil.hexToByteArr(cmd)
            send(sendData)
        }
        return "0"
    }

    /**
     * 功能:打开或关闭风机
     *
     */
    fun openOrCloseFanFunction(isOpen: Boolean, deskNo: Int): String {
        // Fan commands 11 and 12 put the desk number in the first slot, with 0xEF to switch on or
        // 0xDE to switch off. Nothing is read back and "0" is always returned.
        if (isOpen) {
            val cmd = CmdUtils.formCmd("11", deskNo, 0xEF)
            val sendData = DataConvertUtil.hexToByteArr(cmd)
            send(sendData)
        } else {
            val cmd = CmdUtils.formCmd("12", deskNo, 0xDE)

            val sendData = DataConvertUtil.hexToByteArr(cmd)
            send(sendData)
        }
        return "0"
    }

    /**
     * 功能:打开或关闭紫外线灯
     *
     */
    fun openOrCloseUltraviolet(isOpen: Boolean, deskNo: Int): String {
        // Same shape as the fan switch, using commands 13 and 14.
        if (isOpen) {
            val cmd = CmdUtils.formCmd("13", deskNo, 0xEF)
            val sendData = DataConvertUtil.hexToByteArr(cmd)
            send(sendData)
        } else {
            val cmd = CmdUtils.formCmd("14", deskNo, 0xDE)
            val sendData = DataConvertUtil.hexToByteArr(cmd)
            send(sendData)
        }
        return "0"
    }

    /**
     * 功能:打开或关闭整柜灯
     *
     */
    fun openOrCloseFullLight(isOpen: Boolean): String {
        // Commands 1D and 1E use the same constant in both slots, 0xEF to switch on and 0xDE to
        // switch off. No reply is read.
        if (isOpen) {
            val cmd = CmdUtils.formCmd("1D", 0xEF, 0xEF)
            val sendData = DataConvertUtil.hexToByteArr(cmd)
            send(sendData)
        } else {
            val cmd = CmdUtils.formCmd("1E", 0xDE, 0xDE)
            val sendData = DataConvertUtil.hexToByteArr(cmd)
            send(sendData)
        }
        return "0"
    }

    /**
     * 功能:打开或关闭顶部照明
     *
     */
    fun openOrCloseTopLight(isOpen: Boolean): String {
        if (isOpen) {
            // Top light uses commands 17 and 18 with the same constant pattern as the full light.
            // The result is always "0".
            val cmd = CmdUtils.formCmd("17", 0xEF, 0xEF)
            val sendData = DataConvertUtil.hexToByteArr(cmd)
            send(sendData)
        } else {
            val cmd = CmdUtils.formCmd("18", 0xDE, 0xDE)
            val sendData = DataConvertUtil.hexToByteArr(cmd)
            send(sendData)
        }
        return "0"
    }

    /**
     * 功能:打开或关闭广告灯
     *
     */
    fun openOrCloseAdvLight(isOpen: Boolean): String {
        if (isOpen) {
            // Advertising light uses commands 19 and 1A with the same pattern. The result is
            // always "0".
            val cmd = CmdUtils.formCmd("19", 0xEF, 0xEF)
            val sendData = DataConvertUtil.hexToByteArr(cmd)
            send(sendData)
        } else {
            val cmd = CmdUtils.formCmd("1A", 0xDE, 0xDE)
            val sendData = DataConvertUtil.hexToByteArr(cmd)
            send(sendData)
        }
        return "0"
    }

    /**
     * 功能:故障灯
     *
     */
    fun markOrCancelFailed(isMark: Boolean, functionCode: Int): String {
        // Both marking and cancelling keep 0xEF in the first slot. Only the command, 15 or 16, and
        // the caller's functionCode differ. Nothing is read back.
        if (isMark) {
            val cmd = CmdUtils.formCmd("15", 0xEF, functionCode)
            val sendData = DataConvertUtil.hexToByteArr(cmd)
            send(sendData)
        } else {
            val cmd = CmdUtils.formCmd("16", 0xEF, functionCode)
            val sendData = DataConvertUtil.hexToByteArr(cmd)
            send(sendData)
        }
        return "0"
    }

    /**
     * 功能:开箱
     *
     */
    fun openBoxForMeal(deskNo: Int, deskBoxNo: Int): String {
        // Same flow as openBoxWithMonitor but with a 3000 ms wait per attempt. The result is
        // always returned as a string.
        val cmd = CmdUtils.formCmd("01", deskNo, deskBoxNo)
        val sendData = DataConvertUtil.hexToByteArr(cmd)
        // 第一次发送
        send(sendData)
        val resultData = recv(3000)
        if (resultData == null || resultData.isEmpty()) {
            return "-3"
        }
        val receStr = DataConvertUtil.byteArrToHex(resultData)

        // 添加crc校检
        var crcStr = BoardUtils.checkCRC(receStr)

        // 错误码的CRC
        if (crcStr.isEmpty()) {
            crcStr = CmdUtils.checkErrorCRC(receStr)
        }
        val openResult = BoardUtils.parseBoxOpenResult(deskNo, deskBoxNo, crcStr)
        if (openResult != 0) {
            // The retry resends the same byte array built for the first attempt.
            send(sendData)
            val resultData1 = recv(3000)
            if (resultData1 == null || resultData1.isEmpty()) {
                // No reply to the retry: a first result of -1 becomes "error:" with the first
                // reply's hex, and any other code is returned as digits.
                return if (openResult == -1) "error:$receStr" else "$openResult"
            }
            val secondReceStr = DataConvertUtil.byteArrToHex(resultData1)
            // 添加crc校检
            var crcStr2 = BoardUtils.checkCRC(secondReceStr)

            // 错误码的CRC
            if (crcStr2.isEmpty()) {
                crcStr2 = CmdUtils.checkErrorCRC(secondReceStr)
            }
            val retryResult = BoardUtils.parseBoxOpenResult(deskNo, deskBoxNo, crcStr2)
            if (retryResult == -1) {
                return "error:$secondReceStr"
            }
            return "$retryResult"
        }
        return "$openResult"
    }

    /**
     * 功能:控制板查询箱子状态
     *
     * @param deskNo  被控侧箱子排号
     * @param deskBoxNo  被控箱子编号
     */
    fun checkBoxStatusForMeal(deskNo: Int, deskBoxNo: Int): String {
        // Like checkBoxStatusWithMonitor, but replies are parsed with parseBoxCheckResultForMeal.
        val cmd = CmdUtils.formCmd("03", deskNo, deskBoxNo)
        val sendData = DataConvertUtil.hexToByteArr(cmd)
        // 第一次发送
        send(sendData)
        val resultData = recv(DEFAULT_TIME_OUT)
        if (resultData == null || resultData.isEmpty()) {
            return "-3"
        }
        val receStr = DataConvertUtil.byteArrToHex(resultData)

        // 添加crc校检
        var crcStr = BoardUtils.checkCRC(receStr)

        // 错误码的CRC
        if (crcStr.isEmpty()) {
            crcStr = CmdUtils.checkErrorCRC(receStr)
        }

        val status = BoardUtils.parseBoxCheckResultForMeal(deskNo, deskBoxNo, crcStr)
        // Only a -1 status causes one resend of the same bytes. Other values go straight back as
        // digits.
        if (status == -1) {
            // 再次发送

            send(sendData)
            val resultData1 = recv(DEFAULT_TIME_OUT)
            if (resultData1 == null || resultData1.isEmpty()) {
                // The retry timed out, so the first reply, which parsed to -1, is reported with an
                // "error:" prefix.
                return "error:$receStr"
            }
            val secondReceStr = DataConvertUtil.byteArrToHex(resultData1)
            // 添加crc校检
            var crcString = BoardUtils.checkCRC(secondReceStr)

            // 错误码的CRC
            if (crcString.isEmpty()) {
                crcString = CmdUtils.checkErrorCRC(secondReceStr)
            }
            val retryStatus = BoardUtils.parseBoxCheckResultForMeal(deskNo, deskBoxNo, crcString)
            if (retryStatus == -1) {
                return "error:$secondReceStr"
            }
            return "$retryStatus"
        }
        return "$status"
    }
}
