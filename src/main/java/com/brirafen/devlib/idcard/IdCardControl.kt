/*
 * Reads ID cards through a serial reader. Opening the port builds an IdCardIOProtocol and binds a
 * remote decode service. Each startRead launches a ReadThread that polls the protocol until a card
 * appears, the timeout passes or the read is stopped. When a card is found, its wlt bytes are
 * decoded through the bound service into a bitmap, written as a JPEG under BASE_PIC_PATH, and
 * name, number, bitmap and file name go to the listener; otherwise empty values are reported. A
 * new read stops and joins the old thread first, so only one runs at a time.
 */
package com.brirafen.devlib.idcard

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Environment
import android.os.IBinder

import com.brirafen.devlib.DyControlCenter
import com.brirafen.devlib.api.IReadCard
import com.brirafen.devlib.api.IReadCardListener
import com.brirafen.devlib.bean.IDCard
import com.solbelix.devices.serialport.IOReadSeriaPort
import com.brameza.idcard.DecodeAIDLService
import com.brameza.idcard.RemoteDecodeService

import java.io.File
import java.io.FileOutputStream

class IdCardControl : IReadCard {

    private var mListener: IReadCardListener? = null

    private var iOReadSeriaPort: IOReadSeriaPort? = null
    private var ioProtocol: IdCardIOProtocol? = null

    private var mReadThread: ReadThread? = null

    private var isDevOpened: Boolean = false

    private var mIsBound: Boolean = false

    companion object {
        var BASE_PIC_PATH: String =
            Environment.getExternalStorageDirectory().path + "/DIYI/TakePic/"//系统目录

    }

    private var myAIDLService: DecodeAIDLService? = null
    private val serviceConnection = object : ServiceConnection {
        override fun onServiceDisconnected(name: ComponentName) {

        }

        override fun onServiceConnected(name: ComponentName, service: IBinder) {
            // Until this runs after bindService, myAIDLService stays null and decodeWlt yields
            // null, so a read started right after opening gets no photo.
            myAIDLService = DecodeAIDLService.Stub.asInterface(service)
        }
    }

    /**
     * An unbound service and any exception thrown by the remote call both come back as null.
     */
    fun decodeWlt(wlt: ByteArray?): ByteArray? {
        return try {
            myAIDLService?.decode(wlt)
        } catch (e: Exception) {
            null
        }
    }


    override fun openIdCardDevice(comPath: String?): Int {
        try {
            iOReadSeriaPort?.closeDevice()
            iOReadSeriaPort = null
            ioProtocol = null

            // Opens the port at 115200 baud. Any port from an earlier open was closed and dropped
            // just above, so each call replaces the device.
            iOReadSeriaPort = IOReadSeriaPort(
                File(comPath), 115200,
                0, 8, 1, 'N'.toInt()
            )

            ioProtocol = IdCardIOProtocol(iOReadSeriaPort!!)
            isDevOpened = true
            val intent = Intent(DyControlCenter.instance.context, RemoteDecodeService::class.java)
            DyControlCenter.instance.context?.bindService(
                intent,
                serviceConnection,
                Context.BIND_AUTO_CREATE
            )
            mIsBound = true
            return 0
        } catch (e: Exception) {
            e.printStackTrace()
            isDevOpened = false
            return 1
        }
    }

    override fun closeAndReleaseIdCard() {
        iOReadSeriaPort?.closeDevice()
        // stopRead then ends and joins any running read thread. With its run flag cleared, that
        // thread reports empty values to the listener.
        stopRead()
        ioProtocol = null
        if (mIsBound) {
            DyControlCenter.instance.context?.unbindService(serviceConnection)
            mIsBound = false
        }
    }

    inner class ReadThread : Thread {

        private var readTime = 10 * 1000L

        private var runFlag = true

        constructor(time: Long) {
            readTime = time
        }

        override fun run() {
            val startTime = System.currentTimeMillis()
            var mIDCard: IDCard? = null
            // Polls about every 100 ms, so a 5000 ms timeout allows at most about 50 attempts. An
            // interrupt during sleep is swallowed, but stopRead clears runFlag before
            // interrupting, so the loop still ends.
            while (!isInterrupted && runFlag && (System.currentTimeMillis() - startTime) < readTime) {
                mIDCard = ioProtocol?.getIDCard()
                if (null != mIDCard) {
                    break
                }
                try {
                    Thread.sleep(100)
                } catch (e: InterruptedException) {
                }
            }
            // A card found just as stopRead was called is discarded and reported as empty.
            if (runFlag && null != mIDCard) {
                var idcardPhotoBitmap: Bitmap? = null
                var wltBuffer: ByteArray? = null
                var photoPath: String = ""

                try {
                    wltBuffer = decodeWlt(mIDCard.wlt)
                    if (null != wltBuffer) {
                        idcardPhotoBitmap = BitmapFactory.decodeByteArray(
                            wltBuffer,
                            0,
                            wltBuffer.size
                        )
                    }
                    // photoPath is set before the file is written, so the listener gets this name
                    // even when no photo was decoded or the write failed.
                    photoPath = "currentHeadImg" + System.currentTimeMillis() + ".jpg"
                    File(BASE_PIC_PATH).mkdirs()
                    val dFile = File(
                        BASE_PIC_PATH,
                        photoPath
                    )
                    if (dFile.exists()) dFile.delete()
                    val foStream = FileOutputStream(dFile)
                    if (null != idcardPhotoBitmap) {
                        idcardPhotoBitmap.compress(Bitmap.CompressFormat.JPEG, 100, foStream)
                    }
                    foStream.flush()
                    foStream.close()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                mListener?.onReadResultCallback(
                    mIDCard.name, mIDCard.idCardNo,
                    idcardPhotoBitmap, photoPath
                )
            } else {
                mListener?.onReadResultCallback("", "", null, "")
            }
        }

        fun stopRead() {
            runFlag = false
        }
    }


    override fun startRead(mListener: IReadCardListener?, timeoutMills: Long) {

        // The old thread is joined before mListener is replaced, so its empty-result callback
        // still goes to the previous listener. The caller blocks until that thread exits.
        if (mReadThread?.isAlive == true) {
            mReadThread?.stopRead()
            mReadThread?.interrupt()
            mReadThread?.join()
            mReadThread = null
        }
        this.mListener = mListener
        mReadThread = ReadThread(timeoutMills)
        mReadThread?.start()
    }

    override fun stopRead() {
        if (mReadThread?.isAlive == true) {
            mReadThread?.stopRead()
            mReadThread?.interrupt()
            mReadThread?.join()
            mReadThread = null
        }
    }


}
