/*
 * Implements the byte I/O contract on top of the streams that SerialPort opens during
 * construction. Both recvData overloads and clearBuffer read only while available() reports
 * waiting bytes. The extra read helpers pass straight through to the input stream. Errors are
 * printed, not thrown, and the caller gets zero or null instead.
 */
package com.solbelix.devices.serialport

import java.io.File
import java.io.IOException

class IOReadSeriaPort(
    device: File,
    baudrate: Int,
    flags: Int,
    databits: Int,
    stopbits: Int,
    parity: Int
) : SerialPort(device, baudrate, flags, databits, stopbits, parity), BaseIOInterface {
    override fun sendData(data: ByteArray, datalen: Int) {
        try {
            if (outputStream != null) {
                outputStream!!.write(data, 0, datalen)
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    /*
  * 连续接收数据
   */
    override fun recvData(recvbuf: ByteArray, offset: Int): Int {
        try {
            // Returns 0 when the buffer is already full up to offset or no bytes are waiting.
            // Otherwise it reads into the free space only. For example, with size 64 and offset 60
            // it reads at most 4 bytes.
            return if (recvbuf.size > offset && inputStream?.available() ?: 0 > 0) {
                inputStream?.read(recvbuf, offset, recvbuf.size - offset) ?: 0
            } else {
                0
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return 0
    }


    /**
     * 清空
     */
    override fun clearBuffer() {
        val buf = ByteArray(2048)
        var i = 0
        try {
            // Drains pending input in 2048-byte chunks and stops when a read returns nothing or
            // after 11 reads, so continuous incoming data cannot keep it looping.
            while (inputStream?.available() ?: 0 > 0) {
                if (inputStream?.read(buf) ?: -1 <= 0) {
                    break
                } else if (i >= 10) {
                    break
                }
                i++
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    /*
     * 接收一次数据
     */
    override fun recvData(): ByteArray? {
        try {
            val revlen = inputStream?.available() ?: 0
            if (revlen > 0) {
                // Caps one read at 2048 bytes. With 3000 bytes available it reads 2048, and the
                // rest waits for the next call.
                val bRecvBuf = ByteArray(if (revlen > 256 * 8) 256 * 8 else revlen)
                val len = inputStream?.read(bRecvBuf) ?: 0
                return if (len > 0) bRecvBuf.copyOf(len) else null
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    fun available(): Int {
        return inputStream?.available() ?: 0
    }

    fun read(byteArray: ByteArray, off: Int, len: Int): Int {
        return inputStream?.read(byteArray, off, len) ?: 0
    }

    fun read(byteArray: ByteArray): Int {
        return inputStream?.read(byteArray) ?: 0
    }

    fun read() {
        inputStream?.read()
    }
}
