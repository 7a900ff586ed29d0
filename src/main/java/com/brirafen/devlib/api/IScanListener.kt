/*
 * Declares the single callback through which scan data arrives, possibly null.
 */
package com.brirafen.devlib.api

interface IScanListener {
    /**
     *  扫码结果回调
     */
    fun onScanResultCallback(data: String?)
}
