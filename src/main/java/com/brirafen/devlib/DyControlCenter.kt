/*
 * Holds one process-wide object that hands out the board, scanner, ID card reader and camera
 * handles, and lists serial device paths. init must run before getInstance or instance, because
 * both throw until it has run. After the first call, init does nothing, so the first context and
 * isAuto passed in are the ones kept. The device handles are public vars, so callers can swap in
 * another implementation at run time. The native camera flag is only stored and read back here.
 */
package com.brirafen.devlib

import android.content.Context
import com.brirafen.devlib.api.IBoard
import com.brirafen.devlib.api.ICamera
import com.brirafen.devlib.api.IReadCard
import com.brirafen.devlib.api.IScan
import com.brirafen.devlib.board.BoardControl
import com.brirafen.devlib.camera.CameraControl
import com.brirafen.devlib.idcard.IdCardControl
import com.brirafen.devlib.scan.ScanControl
import com.solbelix.devices.serialport.SerialPortFinder

/**
 * 设备驱动层接口及调用
 */
class DyControlCenter private constructor(private val mContext: Context, var isAuto: Boolean) {

    companion object {
        private var mInstance: DyControlCenter? = null

        /**
         * Double-checked creation: the outer null test skips the lock once the object exists, and
         * the inner test stops two racing threads from each building one.
         */
        fun init(context: Context, isAuto: Boolean) {
            if (mInstance == null) {
                synchronized(this) {
                    if (mInstance == null) {
                        mInstance = DyControlCenter(context, isAuto)
                    }
                }
            }
        }

        fun getInstance(): DyControlCenter {
            // Fails loudly instead of returning null, so any use before init surfaces at once.
            return mInstance ?: throw IllegalAccessException("driver is not initialized")
        }
        /**
         * Property form of getInstance. The JvmName stops its Java getter from clashing with the
         * getInstance() function of the same JVM name.
         */
        val instance: DyControlCenter @JvmName("instanceProperty") get() = getInstance()
    }

    //设备路径扫描
    private var mComFinder: SerialPortFinder = SerialPortFinder()
    /**
     * 读取设备路径信息
     */
    fun getDeviceDriverComList(): Array<String> {
        // Delegates to the finder created along with this object, so each call asks the serial
        // library afresh.
        return mComFinder.allDevicesPath
    }

    //板子操作实例
    var mBoard: IBoard = BoardControl()

    //扫码枪操作实例
    var mScanner: IScan = ScanControl()

    //身份证读卡器实例
    var mIdCard: IReadCard = IdCardControl()

    //相机操作实例
    var mCamera: ICamera = CameraControl()

    //使用内置相机拍照
    private var useNativeCamera = false

    /**
     * 是否使用内置相机拍照
     */
    fun setUseNativeCamera(enable: Boolean) {
        useNativeCamera = enable
    }

    fun useNativeCamera(): Boolean = useNativeCamera

    /**
     * 获取上下文对象
     */
    val context: Context get() = mContext
}
