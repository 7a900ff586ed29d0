package com.solbelix.devices.camera

import android.graphics.Bitmap

/**
 * JNI bridge to the USB camera (library DyCameraPeripheral): open it, capture frames, copy the last
 * frame into a 640x480 ARGB_8888 bitmap, stop it.
 */
class CameraPeripheral {

    init {
        System.loadLibrary("DyCameraPeripheral")
    }

    /** The camera's id if it is attached, negative if not. */
    external fun checkDeviceIsExist(id: Int): Int

    /** 0 when the camera opened. */
    external fun openCamera(): Int

    /** Captures a frame; negative on failure. */
    external fun processCamera(step: Int): Int

    external fun pixeltobmp(bitmap: Bitmap?)

    external fun stopCamera()
}
