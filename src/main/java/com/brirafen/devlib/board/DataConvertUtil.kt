/*
 * Converts between hex text and bytes: pairs of hex digits become bytes, each byte prints as two
 * uppercase digits, and hex can be expanded into a fixed-width bit string.
 */
package com.brirafen.devlib.board

/**
 * @description: 十六进制字符串与字节数组之间的转换
 */
object DataConvertUtil {

    /**
     * 十六进制字符串转字节数组，大小写均可；长度为奇数时前面补0
     */
    fun hexToByteArr(hex: String): ByteArray {
        // With an odd length a 0 is put in front, so "ABC" parses as 0A BC.
        val str = if (hex.length % 2 == 1) "0$hex" else hex
        return ByteArray(str.length / 2) { str.substring(it * 2, it * 2 + 2).toInt(16).toByte() }
    }

    /**
     * 字节数组转十六进制字符串（大写，无分隔符）
     */
    fun byteArrToHex(bytes: ByteArray): String {
        val builder = StringBuilder()
        for (b in bytes) {
            builder.append(byte2Hex(b))
        }
        return builder.toString()
    }

    /**
     * 单个字节转两位大写十六进制字符串
     */
    fun byte2Hex(b: Byte): String {
        // Masking with 0xFF prints a negative byte such as -1 as FF rather than FFFFFFFF.
        return String.format("%02X", b.toInt() and 0xFF)
    }

    /**
     * 十六进制字符串转二进制字符串，高位在前，前面补0到 bits 位
     * 例如 ("A0", 8) 得到 "10100000"
     */
    fun formBinaryString(hex2: String, bits: Int): String {
        val builder = StringBuilder(Integer.toBinaryString(hex2.toInt(16)))
        while (builder.length < bits) {
            builder.insert(0, "0")
        }
        return builder.toString()
    }
}
