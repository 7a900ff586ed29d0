package com.brirafen.devlib.api

import android.graphics.Bitmap
import android.view.SurfaceView
import com.solbelix.devices.inter.DeviceOpenListener
import com.solbelix.devices.inter.TakePictureListener

/**
 * Call startCamera and wait for the listener before previewing or taking pictures.
 */
interface ICamera {

    fun startCamera(mListener: DeviceOpenListener)

    fun startPreview(surfaceView: SurfaceView): Int

    fun stopPreview(): Int

    fun getDeviceStatus(): Int

    /**
     * Reports its result through the listener instead of a return value.
     */
    fun takePicWithoutPreview(fileName: String, listener: TakePictureListener)


    /**
     * 获取预览图片
     */
    fun getActualPreview(): Bitmap?

    /**
     * 关闭并释放相机资源
     */
    fun closeAndReleaseCamera()

}
