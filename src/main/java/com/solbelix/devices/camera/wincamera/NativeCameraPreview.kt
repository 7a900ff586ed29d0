package com.solbelix.devices.camera.wincamera

import android.hardware.Camera
import android.view.SurfaceHolder

/**
 * The built-in camera through android.hardware.Camera, previewing into the last surface holder it
 * was given. The camera is opened on first use and kept open until releaseCamera.
 */
class NativeCameraPreview {
    private var camera: Camera? = null
    private var holder: SurfaceHolder? = null

    /** The open camera, opening it if needed; null when there is none or it cannot be opened. */
    internal fun openCamera(): Camera? {
        if (camera == null) {
            camera = try {
                Camera.open()
            } catch (e: RuntimeException) {
                null
            }
        }
        return camera
    }

    fun onSurfaceHolderAvailable(holder: SurfaceHolder) {
        this.holder = holder
        startPreview()
    }

    /** Starts the preview on the last surface holder; does nothing before one was given. */
    fun startPreview() {
        val surfaceHolder = holder ?: return
        try {
            openCamera()?.apply {
                stopPreview()
                setPreviewDisplay(surfaceHolder)
                startPreview()
            }
        } catch (e: Exception) {
        }
    }

    fun stopPreview() {
        camera?.stopPreview()
    }

    fun releaseCamera() {
        camera?.release()
        camera = null
    }
}
