/*
 * Builds and checks hex-string frames for a serial board protocol. Each builder puts together a
 * fixed head, a length byte, a command and its operands as two-digit hex. It then appends a
 * four-digit CRC from CRC16.calcCrc16, taken over the bytes DataConvertUtil.hexToByteArr parses
 * from the string so far. The checkers go the other way: they read the length byte, cut the reply
 * to its declared size, recompute the CRC over all but the last four chars, and return the trimmed
 * frame or an empty string. No state is kept, so calls can come in any order.
 */
package com.brirafen.devlib.board

/**
 * @description: 获取指令数据，以十六进制字符串形式
 */
object CmdUtils {

    /**
     * 组合串口指令数据
     *
     * @param head      起始指令
     * @param cmd       操作指令
     * @param address   地址
     * @return 以String形式返回的byte集合
     */
    fun formCmd(head: String?, cmd: String?, vararg address: Int): String {
        val cmdBuilder = StringBuilder()
        cmdBuilder.append(head)// 开头指令
        // The length byte counts the cmd byte plus one byte per address, that is, the bytes
        // between it and the CRC, which is the count checkCRC relies on; two addresses give 03.
        cmdBuilder.append(getHexAdress(address.size + 1))// 数据长度
        cmdBuilder.append(cmd)// 操作指令
        for (value in address) {// 地址
            cmdBuilder.append(getHexAdress(value))
        }
        // Example: head 408096, cmd 01, addresses 3 and 20 give 408096 03 01 03 14 before the CRC
        // is appended.
        val crcData = CRC16.calcCrc16(DataConvertUtil.hexToByteArr(cmdBuilder.toString()))
        // 将计算出来的十进制crc转化为十六进制字符
        val crcBuilder = StringBuilder(Integer.toHexString(crcData))
        // Pads the CRC on the left to four hex digits, so 0x3a becomes 003a; Integer.toHexString
        // yields lowercase letters, which checkCRC tolerates by uppercasing.
        while (crcBuilder.length < 4) {
            crcBuilder.insert(0, "0")
        }
        cmdBuilder.append(crcBuilder.toString())
        return cmdBuilder.toString()
    }

    /**
     * 格口指令组合
     *
     * @param broadCmd 板子指令
     * @param deskNo   托号
     * @param deskBoxNo 格口
     */
    fun formCmd(broadCmd: String?, deskNo: Int, deskBoxNo: Int): String {
        // Callers pass 1-based desk and box numbers, which are sent 0-based, so deskNo 1 is sent
        // as 00.
        val hexdesk = getHexAdress(deskNo - 1)
        val hexDeskBox = getHexAdress(deskBoxNo - 1)
        val cmdBuilder = StringBuilder()
        // The last byte of this fixed head, 03, is the length: board command, desk and box, one
        // byte each.
        cmdBuilder.append("40809603")// 组合串口指令
        cmdBuilder.append(broadCmd)// 板子指令
        cmdBuilder.append(hexdesk)// 托号
        cmdBuilder.append(hexDeskBox)// 格口号
        val crcData = CRC16.calcCrc16(DataConvertUtil.hexToByteArr(cmdBuilder.toString()))
        val crcBuilder = StringBuilder(Integer.toHexString(crcData))// 将计算出来的十进制crc转化为十六进制字符
        while (crcBuilder.length < 4) {
            crcBuilder.insert(0, "0")
        }
        cmdBuilder.append(crcBuilder.toString())
        return cmdBuilder.toString()
    }

    /**
     * 格口指令组合
     *
     * @param broadCmd 板子指令
     * @param deskNo   托号
     * @param deskBoxNo 格口
     * @param cmdType  指令类型
     */
    fun formCmd(broadCmd: String?, deskNo: Int, deskBoxNo: Int, cmdType: Int): String {
        val hexDesk = getHexAdress(deskNo - 1)
        val hexDeskBox = getHexAdress(deskBoxNo - 1)
        val hexCmdType = getHexAdress(cmdType)
        val cmdBuilder = StringBuilder()
        // Length 04 covers one byte more than the overload above, the command type.
        cmdBuilder.append("40809604")// 组合串口指令
        cmdBuilder.append(broadCmd)// 板子指令
        cmdBuilder.append(hexDesk)// 托号
        cmdBuilder.append(hexDeskBox)// 格口号
        cmdBuilder.append(hexCmdType)// 指令类型
        val crcData = CRC16.calcCrc16(DataConvertUtil.hexToByteArr(cmdBuilder.toString()))
        val crcBuilder = StringBuilder(Integer.toHexString(crcData))// 将计算出来的十进制crc转化为十六进制字符
        while (crcBuilder.length < 4) {
            crcBuilder.insert(0, "0")
        }
        cmdBuilder.append(crcBuilder.toString())
        return cmdBuilder.toString()
    }

    /**
     * 打开格口灯
     *
     * @param broadCmd 板子指令
     * @param deskNo   托号
     * @param deskBoxNo 格口
     * @param color 格口颜色
     * @param isOpen true为打开
     */
    fun forBoxLightCmd(
        broadCmd: String?,
        deskNo: Int,
        deskBoxNo: Int,
        color: Int,
        isOpen: Boolean
    ): String {
        val hexDesk = getHexAdress(deskNo - 1)
        val hexDeskBox = getHexAdress(deskBoxNo - 1)
        val hexOpen = if (isOpen) "01" else "00"
        // Color is sent as three bytes, left-padded to six hex digits, so 255 gives 0000ff.
        val hexColor = StringBuilder(Integer.toHexString(color))
        while (hexColor.length < 6) {
            hexColor.insert(0, "0")
        }
        val cmdBuilder = StringBuilder()
        // Length 07: board command, desk, box, three color bytes and the on/off byte.
        cmdBuilder.append("40809607")// 组合串口指令
        cmdBuilder.append(broadCmd)// 板子指令
        cmdBuilder.append(hexDesk)// 托号
        cmdBuilder.append(hexDeskBox)// 格口号
        cmdBuilder.append(hexColor.toString())// 格口灯颜色
        cmdBuilder.append(hexOpen)// 打开
        val crcData = CRC16.calcCrc16(
            DataConvertUtil.hexToByteArr(
                cmdBuilder.toString()
            )
        )
        val crcBuilder = StringBuilder(Integer.toHexString(crcData))// 将计算出来的十进制crc转化为十六进制字符
        while (crcBuilder.length < 4) {
            crcBuilder.insert(0, "0")
        }
        cmdBuilder.append(crcBuilder.toString())
        return cmdBuilder.toString()
    }

    /**
     * get uid
     *
     * @param broadCmd 板子指令
     * @param deskNo   托号
     */
    fun forUidCmd(broadCmd: String?, deskNo: Int): String {
        val hexdesk = getHexAdress(deskNo - 1)
        val cmdBuilder = StringBuilder()
        // Length 02: board command and desk number only.
        cmdBuilder.append("40809602")// 组合串口指令
        cmdBuilder.append(broadCmd)
        cmdBuilder.append(hexdesk)
        val crcData = CRC16.calcCrc16(
            DataConvertUtil.hexToByteArr(
                cmdBuilder.toString()
            )
        )
        val crcBuilder = StringBuilder(Integer.toHexString(crcData))// 将计算出来的十进制crc转化为十六进制字符
        while (crcBuilder.length < 4) {
            crcBuilder.insert(0, "0")
        }
        cmdBuilder.append(crcBuilder.toString())
        return cmdBuilder.toString()
    }

    /**
     * 获取2位地址，并当一个字节时前面补0输出
     */
    private fun getHexAdress(adress: Int): String {
        // Values 0 to 15 get a leading zero, so 10 gives 0a and 16 gives 10; the result has
        // exactly two digits only for 0 to 255.
        return if (adress <= 15) {
            "0" + Integer.toHexString(adress)
        } else {
            Integer.toHexString(adress)
        }
    }

    /**
     * 打开或关闭所有灯
     *
     * @param isOpen 是否打开所有灯
     */
    fun openOrCloseAllDeskLight(isOpen: Boolean): String {
        val cmdBuilder = StringBuilder()
        cmdBuilder.append("40809603")// 组合串口指令
        if (isOpen) {
            // Both variants carry a fixed three-byte payload, matching the length byte 03.
            cmdBuilder.append("09EEEE")
        } else {
            cmdBuilder.append("0ADDDD")
        }
        val crcData = CRC16.calcCrc16(
            DataConvertUtil.hexToByteArr(
                cmdBuilder.toString()
            )
        )
        val crcBuilder = StringBuilder(Integer.toHexString(crcData))// 将计算出来的十进制crc转化为十六进制字符
        while (crcBuilder.length < 4) {
            crcBuilder.insert(0, "0")
        }
        cmdBuilder.append(crcBuilder.toString())
        return cmdBuilder.toString()
    }

    /**
     * 打开或关闭单个托的灯
     *
     * @param isOpen 是否打开
     * @param deskNo 托号
     */
    fun openOrCloseOneDeskLight(isOpen: Boolean, deskNo: Int): String {
        val cmdBuilder = StringBuilder()
        // Same padding rule as getHexAdress applied to deskNo - 1: deskNo 12 gives 0b and deskNo
        // 17 gives 10.
        val adress: String = if (deskNo < 17) {
            "0" + Integer.toHexString(deskNo - 1)
        } else {
            Integer.toHexString(deskNo - 1)
        }
        cmdBuilder.append("40809603")// 组合串口指令
        // The command byte differs for on and off, with the desk between it and a fixed trailing
        // byte, three bytes in all.
        if (isOpen) {
            cmdBuilder.append("17")
            cmdBuilder.append(adress)
            cmdBuilder.append("EE")
        } else {
            cmdBuilder.append("18")
            cmdBuilder.append(adress)
            cmdBuilder.append("DD")
        }
        val crcData = CRC16.calcCrc16(DataConvertUtil.hexToByteArr(cmdBuilder.toString()))
        val crcBuilder = StringBuilder(Integer.toHexString(crcData))// 将计算出来的十进制crc转化为十六进制字符
        while (crcBuilder.length < 4) {
            crcBuilder.insert(0, "0")
        }
        cmdBuilder.append(crcBuilder.toString())
        return cmdBuilder.toString()
    }

    /**
     * 构造看门狗指令
     */
    fun formWatchDogCmd(aliveTime: Int): String {
        // aliveTime is sent as two bytes, so 30 gives 001e.
        val hexAliveTime = StringBuilder(Integer.toHexString(aliveTime))
        while (hexAliveTime.length < 4) {
            hexAliveTime.insert(0, "0")
        }
        val cmdBuilder = StringBuilder()
        // This prefix already holds length 05: three fixed bytes plus the two aliveTime bytes.
        cmdBuilder.append("408096050DFDFD")
        cmdBuilder.append(hexAliveTime.toString())
        val crcData = CRC16.calcCrc16(
            DataConvertUtil.hexToByteArr(
                cmdBuilder.toString()
            )
        )
        val crcBuilder = StringBuilder(Integer.toHexString(crcData))
        while (crcBuilder.length < 4) {
            crcBuilder.insert(0, "0")
        }
        cmdBuilder.append(crcBuilder.toString())
        return cmdBuilder.toString()
    }

    /**
     * 校验crc，指令头为 408096
     *
     * @param replyDatas 返回的指令
     * @return 失败返回"" 成功返回按长度截取后的指令
     */
    fun checkCRC(replyDatas: String?): String {
        // A string of 12 hex chars or fewer cannot hold the three-byte head, the length byte, a
        // payload and the two-byte CRC, so it is rejected.
        if (replyDatas == null || replyDatas.isEmpty() || replyDatas.length <= 12) {
            return ""
        }
        var originDatas = ""
        // 判断指令头是否正确
        val headStr = replyDatas.substring(0, 6)
        if (headStr != "408096") {
            return ""
        }
        val lengthStr = replyDatas.substring(6, 8)
        // The length byte counts the bytes between it and the CRC, so the frame is (length + 6) *
        // 2 chars: 3 head bytes, 1 length byte and 2 CRC bytes are added; 03 gives 18 chars.
        val length = lengthStr.toInt(16)
        val maxIndex = (length + 6) * 2
        // A reply shorter than its declared size is incomplete and fails.
        if (maxIndex > replyDatas.length) {
            return ""
        }
        originDatas = replyDatas
        // Data after the declared frame is dropped, so the return value is exactly one frame.
        if (maxIndex < originDatas.length) {
            originDatas = originDatas.substring(0, maxIndex)
        }
        // The last four chars are the received CRC; everything before them is what the sender
        // checksummed.
        val orginStr = originDatas.substring(0, maxIndex - 4)
        val crcStr = originDatas.substring(maxIndex - 4, maxIndex)
        // 校验crc
        val crcData = CRC16.calcCrc16(DataConvertUtil.hexToByteArr(orginStr))
        val crcBuilder = StringBuilder(Integer.toHexString(crcData))// 将计算出来的十进制crc转化为十六进制字符
        while (crcBuilder.length < 4) {
            crcBuilder.insert(0, "0")
        }
        // Both sides are uppercased, so a lowercase computed CRC still matches an uppercase reply.
        val originCrc = crcStr.uppercase()
        val realCrc = crcBuilder.toString().uppercase()
        return if (originCrc == realCrc) {
            originDatas
        } else {
            ""
        }
    }

    /**
     * 校验crc 自定义前缀
     * @param head 指令头
     * @return 失败返回"" 成功返回按长度截取后的指令
     */
    fun checkCRC(replyDatas: String?, head: String?): String {
        // Same steps as checkCRC above, except the head is matched with startsWith against the
        // given prefix.
        if (replyDatas == null || replyDatas.isEmpty() || replyDatas.length <= 12) {
            return ""
        }
        var originDatas = ""
        // 判断指令头是否正确
        if (!replyDatas.startsWith(head!!)) {
            return ""
        }
        // The length byte is read from chars 6 to 8, whatever the head's length.
        val lengthStr = replyDatas.substring(6, 8)
        val length = lengthStr.toInt(16)
        val maxIndex = (length + 6) * 2
        if (maxIndex > replyDatas.length) {
            return ""
        }
        originDatas = replyDatas
        if (maxIndex < originDatas.length) {
            originDatas = originDatas.substring(0, maxIndex)
        }
        val orginStr = originDatas.substring(0, maxIndex - 4)
        val crcStr = originDatas.substring(maxIndex - 4, maxIndex)
        // 校验crc
        val crcData = CRC16.calcCrc16(DataConvertUtil.hexToByteArr(orginStr))
        val crcBuilder = StringBuilder(Integer.toHexString(crcData))// 将计算出来的十进制crc转化为十六进制字符
        while (crcBuilder.length < 4) {
            crcBuilder.insert(0, "0")
        }
        val originCrc = crcStr.uppercase()
        val realCrc = crcBuilder.toString().uppercase()
        return if (originCrc == realCrc) {
            originDatas
        } else {
            ""
        }
    }

    /**
     * 校验crc
     *
     * @param replyDatas 缺少部分指令头的返回指令
     * @return 失败返回"" 成功返回按长度截取后的指令
     */
    fun checkErrorCRC(replyDatas: String): String {
        // 补全缺失的指令头后再校验
        return if (replyDatas.startsWith("8096")) {
            // Replies that lost leading head bytes are completed before checking; one missing byte
            // gets 40, so 8096... becomes 408096....
            checkCRC("40$replyDatas")
        } else if (replyDatas.startsWith("9604")) {
            // Two missing bytes get 4080.
            checkCRC("4080$replyDatas")
        } else if (replyDatas.startsWith("04")) {
            // Replies that start at the length byte get the full head; 04 and 0F are the only
            // length values accepted here, and anything else returns empty.
            checkCRC("408096$replyDatas")
        } else if (replyDatas.startsWith("0F")) {
            checkCRC("408096$replyDatas")
        } else {
            ""
        }
    }
}
