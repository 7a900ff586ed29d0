/*
 * Opens a serial device through a native library and wraps the returned file descriptor in input
 * and output streams. The init block does all the setup, so a constructed instance either has open
 * streams or the constructor has thrown IOException. closeDevice closes both streams and then
 * calls the native close.
 */
package com.solbelix.devices.serialport

import java.io.File
import java.io.FileDescriptor
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream

/**
 * 串口操作类
 */
open class SerialPort(
    device: File,
    baudrate: Int,
    flags: Int,
    databits: Int,
    stopbits: Int,
    parity: Int
) {
    private val mFd //串口操作句柄
            : FileDescriptor?
    private var fileInputStream: FileInputStream? = null
    private var fileOutputStream: FileOutputStream? = null

    val inputStream: InputStream?
        get() = fileInputStream

    val outputStream: OutputStream?
        get() = fileOutputStream

    external fun open(
        path: String,
        baudrate: Int,
        flags: Int,
        databits: Int,
        stopbits: Int,
        parity: Int
    ): FileDescriptor?

    external fun close()

    /**
     * 关闭串口
     */
    fun closeDevice() {
        try {
            fileOutputStream?.close()
            fileInputStream?.close()
            fileInputStream = null
            fileOutputStream = null
        } catch (ignored: IOException) {
        }
        // Native close runs even when a stream close throws, because that IOException is
        // swallowed.
        close()
    }

    /**
     * The device file must exist and be readable and writable before the native library is loaded
     * or open is called.
     */
    init { /* Check access permission */
        if (!device.exists() || !device.canRead() || !device.canWrite()) {
            throw IOException("设备无读写权限")
        }
        System.loadLibrary("Dyserial_port") //载入底层类库
        mFd = open(
            device.absolutePath, baudrate, flags, databits, stopbits, parity
        ) //打开串口
        if (mFd == null) { //返回句柄为空时
            throw IOException("串口打开失败") //抛出IO异常
        }
        fileInputStream = FileInputStream(mFd) //初始化文件输入输出流
        fileOutputStream = FileOutputStream(mFd)
    }
}
