/*
 * Drives a serial scanner. Opening builds a port and a ScanIOProtocol around it. Registering a
 * listener starts the protocol's reader thread with this object as its sink, and each scan string
 * the reader returns is passed on to every registered listener. Listeners are keyed by tag, so
 * registering a tag again replaces the earlier listener. The reader stops once the last tag is
 * unregistered.
 */
package com.brirafen.devlib.scan

import com.brirafen.devlib.api.IScan
import com.brirafen.devlib.api.IScanListener
import com.solbelix.devices.serialport.IOReadSeriaPort

import java.io.File
import java.util.concurrent.ConcurrentHashMap

class ScanControl : IScan, IScanListener {

    private var iOReadSeriaPort: IOReadSeriaPort? = null

    private var ioProtocol: ScanIOProtocol? = null

    private var isDevOpened: Boolean = false

    // The reader thread delivers while the app thread registers and unregisters.
    private val receiverMap = ConcurrentHashMap<String, IScanListener>()

    private val recyclerTag = ArrayList<String>()

    /**
     * [comPath]要访问的设备串口号节点地址
     */
    override fun openScanDevice(comPath: String?): Int {
        // Any earlier protocol and port are torn down first, so reopening does not leave an old
        // reader thread polling a closed port. Returns 0 on success and 1 if building the port or
        // protocol throws.
        try {
            ioProtocol?.stopReceiverThread()
            iOReadSeriaPort?.closeDevice()
            ioProtocol = null
            iOReadSeriaPort = null

            // The port is built on the node at comPath with fixed settings. A null comPath makes
            // File throw, which yields 1.
            iOReadSeriaPort = IOReadSeriaPort(File(comPath), 9600, 0, 8, 1, 'N'.code)
            ioProtocol = ScanIOProtocol(iOReadSeriaPort)

            isDevOpened = true
            return 0
        } catch (e: Exception) {
            e.printStackTrace()
            isDevOpened = false
            return 1
        }
    }

    override fun closeAndReleaseScan() {
        // isDevOpened is left as it is, but ioProtocol becomes null, so isScanOpened reports false
        // afterwards.
        recyclerTag.clear()
        receiverMap.clear()
        ioProtocol?.stopReceiverThread()
        iOReadSeriaPort?.closeDevice()
        ioProtocol = null
    }

    override fun registerReceiver(tag: String, mListener: IScanListener, timeoutMills: Long) {
        // The reader starts only when a protocol exists. A listener registered before
        // openScanDevice is stored, but nothing is read until a later registerReceiver call runs
        // after the open.
        if (ioProtocol != null && !ioProtocol!!.isReceiving()) {
            ioProtocol?.startReceiverThread(this)
        }
        receiverMap[tag] = mListener
    }

    override fun unRegisterReceiver(tag: String) {
        receiverMap.remove(tag)
        // Stopping here means the next registerReceiver call restarts the reader through the
        // isReceiving check.
        if (receiverMap.isEmpty()) {
            ioProtocol?.stopReceiverThread()
        }
    }

    override fun openScanLight(): Int {
        // Both light methods return 0 even when no device is open and nothing is sent.
        ioProtocol?.openOrCloseLight(true)
        return 0
    }

    override fun closeScanLight(): Int {
        ioProtocol?.openOrCloseLight(false)
        return 0
    }

    override fun onScanResultCallback(data: String?) {
        // Null listeners are collected first and removed after the loop; listeners registered or
        // unregistered meanwhile do not break the iteration.
        val iterator = receiverMap.iterator()
        while (iterator.hasNext()) {
            val next = iterator.next()
            if (next.value != null) {
                next.value.onScanResultCallback(data)
            } else {
                recyclerTag.add(next.key)
            }
        }

        if (recyclerTag.isNotEmpty()) {
            recyclerTag.forEach {
                receiverMap.remove(it)
            }
            recyclerTag.clear()
        }
    }

    override fun isScanOpened(): Boolean {
        // Both parts are needed: a failed open clears the flag, and closeAndReleaseScan clears
        // only the protocol.
        return isDevOpened && ioProtocol != null
    }

}
