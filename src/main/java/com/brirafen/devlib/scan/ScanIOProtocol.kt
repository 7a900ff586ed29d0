/*
 * Wraps a scanner's serial port. It writes command bytes to the port and runs a polling reader
 * thread that gathers incoming bytes into a 512-byte buffer. A few polls after the first bytes
 * arrive, the reader hands the collected text to one listener. startReceiverThread stops and joins
 * any running reader before starting a new one, and stopReceiverThread interrupts and joins it.
 * mRunning is the stop flag: the reader loop checks it, and both the calling thread and the reader
 * write it.
 */
package com.brirafen.devlib.scan

import com.brirafen.devlib.api.IScanListener
import com.brirafen.devlib.board.DataConvertUtil
import com.solbelix.devices.serialport.IOReadSeriaPort

class ScanIOProtocol(var ioTool: IOReadSeriaPort?) {

    private var mScanReader: ReadThread? = null
    private var mRunning: Boolean = false
    private var mListener: IScanListener? = null

    private fun send(data: ByteArray) {
        // Clears the port buffer, then writes the whole array.
        ioTool?.clearBuffer()
        ioTool?.sendData(data, data.size)
    }

    fun startReceiverThread(mListener: IScanListener) {
        // Restart path: the old reader is stopped and joined before a new one is created, so only
        // one reader polls the port.
        if (mRunning || (mScanReader != null && mScanReader!!.isAlive)) {
            mRunning = false
            mScanReader?.interrupt()
            mScanReader?.join()
            mScanReader = null
        }

        mRunning = true
        mScanReader = ReadThread()
        mScanReader!!.start()
        this.mListener = mListener
    }

    fun stopReceiverThread() {
        mRunning = false
        mScanReader?.interrupt()
        // join blocks the caller until run returns. The interrupt wakes the 50 ms sleep, which
        // sets mRunning to false and ends the loop.
        mScanReader?.join()
        mScanReader = null
    }

    fun openOrCloseLight(isOpen: Boolean) {
        // 向扫描头发送开灯/关灯指令
        if (isOpen) {
            send(DataConvertUtil.hexToByteArr("1A4B0D383938303035312E"))
        } else {
            send(DataConvertUtil.hexToByteArr("1A4B0D383938303035302E"))
        }
    }

    fun isReceiving(): Boolean {
        // True only while the flag is set and the thread is still alive. A reader that exited on
        // its own reports false.
        return mRunning && mScanReader != null && mScanReader!!.isAlive
    }

    internal inner class ReadThread : Thread() {
        private var readLen = 0
        private var currentLen = 0
        private var buffer: ByteArray? = null
        /**
         * scanFlag is 0 while idle. It becomes 1 on the pass that first reads bytes and grows by
         * one on each later pass, whether or not more data arrives. For example, bytes read on
         * pass 1 set it to 1, and passes 2, 3 and 4 raise it to 2, 3 and 4. The message is
         * delivered on pass 4, about 150 ms of sleeps after the first bytes.
         */
        private var scanFlag = 0
        override fun run() {
            ioTool?.clearBuffer()
            while (mRunning && !isInterrupted) {
                try {
                    if (ioTool == null) {
                        mRunning = false
                        return
                    }
                    if (scanFlag > 0) {
                        scanFlag++
                    }

                    readLen = ioTool?.inputStream?.available() ?: 0
                    if (readLen > 0) {
                        if (null == buffer) {
                            buffer = ByteArray(512)
                        }
                        val read = ByteArray(readLen)
                        val len = ioTool?.inputStream?.read(read) ?: 0
                        if (len > 0) {
                            if (scanFlag == 0) {
                                //数据已经进入缓冲区
                                scanFlag++
                            }
                            // A chunk that would fill the buffer to 512 bytes or more is dropped
                            // whole, so at most 511 bytes are kept.
                            if (currentLen + len < buffer!!.size) {
                                System.arraycopy(read, 0, buffer!!, currentLen, len) //合并
                                currentLen += len
                            }
                        }
                    }

                    if (scanFlag > 3 && currentLen > 0) {
                        if (buffer != null) {
                            val scanBytes = ByteArray(currentLen)
                            System.arraycopy(buffer!!, 0, scanBytes, 0, currentLen)
                            // String uses the platform default charset. The trim removes leading
                            // and trailing control characters and spaces, such as a trailing
                            // CR/LF.
                            mListener?.onScanResultCallback(String(scanBytes).trim { it <= ' ' })
                        }
                        // Resetting the buffer and both counters starts the next message from an
                        // empty state.
                        buffer = null
                        currentLen = 0
                        scanFlag = 0
                    }
                    sleep(50)
                } catch (e: InterruptedException) {
                    mRunning = false
                } catch (e: Exception) {
                    if (mRunning) {
                        try {
                            sleep(5000)
                        } catch (e: InterruptedException) {
                        }
                    }
                }
            }
        }
    }
}
