package com.brirafen.devlib.api

import android.graphics.Bitmap

/**
 * One callback serves success and failure, so any argument may be null and failName shows what
 * failed.
 */
interface IReadCardListener {

    /**
     * 读取状态回调
     */
    fun onReadResultCallback(name: String?, idCardNo: String?, picBitmap: Bitmap?,failName:String?)
}
