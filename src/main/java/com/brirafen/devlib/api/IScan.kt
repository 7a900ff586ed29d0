/*
 * Sets out the scan gun contract: open it on a serial path, register listeners by tag with a
 * timeout, switch its light, then release it.
 */
package com.brirafen.devlib.api

interface IScan {
    /**
     * Takes an optional path, as the board and ID card open methods do.
     */
    fun openScanDevice(comPath: String?): Int

    fun isScanOpened(): Boolean

    /**
     * 注册当前扫码枪的监听
     */
    fun registerReceiver(tag: String, mListener: IScanListener, timeoutMills: Long)

    /**
     * 取消当前扫码枪的注册
     */
    fun unRegisterReceiver(tag: String)

    /**
     * 调用接口关闭扫码枪的灯光
     */
    fun closeScanLight(): Int

    /**
     * 调用接口打开扫码枪的灯光
     */
    fun openScanLight(): Int

    /**
     * 关闭并释放扫码枪设备
     */
    fun closeAndReleaseScan()

}
