/*
 * Byte-level contract for sending, receiving and clearing buffered input, implemented by the
 * serial port class.
 */
package com.solbelix.devices.serialport

interface BaseIOInterface {
    fun sendData(data: ByteArray, datalen: Int)

    fun recvData(recvbuf: ByteArray, offset: Int): Int

    fun recvData(): ByteArray?

    fun clearBuffer()
}
