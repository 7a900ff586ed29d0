package com.brirafen.devlib.api

import android.graphics.Bitmap

/**
 * One callback serves success and failure, so any argument may be null or empty; photoFileName
 * names the file the card photo was saved to.
 */
interface IReadCardListener {

    /**
     * 读取状态回调
     */
    fun onReadResultCallback(name: String?, idCardNo: String?, picBitmap: Bitmap?,photoFileName:String?)
}
