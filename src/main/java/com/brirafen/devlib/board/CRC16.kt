package com.brirafen.devlib.board

/**
 * @description: 锁控板指令校验
 */
object CRC16 {

    /**
     * CRC-16/MODBUS: poly 0x8005 reflected (0xA001), init 0xFFFF, no final xor; returns 0..0xFFFF.
     */
    fun calcCrc16(data: ByteArray): Int {
        var crc = 0xFFFF
        for (b in data) {
            crc = crc xor (b.toInt() and 0xFF)
            for (i in 0 until 8) {
                crc = if (crc and 1 != 0) (crc ushr 1) xor 0xA001 else crc ushr 1
            }
        }
        return crc
    }
}
