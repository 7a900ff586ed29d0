/*
 * Connects a SurfaceView's lifecycle to a NativeCameraPreview. It registers itself as a holder
 * callback on construction, gives the surface to the preview when it is created, and stops the
 * preview when it is destroyed. Start, stop and release calls are forwarded on request.
 */
package com.brirafen.devlib.camera

import android.view.SurfaceHolder
import android.view.SurfaceView

import com.solbelix.devices.camera.wincamera.NativeCameraPreview

class SurfaceViewHelper(var surfaceView: SurfaceView) : SurfaceHolder.Callback {

    var nativeCameraPreview: NativeCameraPreview? = NativeCameraPreview()


    init {
        surfaceView.holder.addCallback(this)
    }


    override fun surfaceDestroyed(holder: SurfaceHolder) {
        nativeCameraPreview?.stopPreview()
    }

    override fun surfaceCreated(holder: SurfaceHolder) {
        nativeCameraPreview?.onSurfaceHolderAvailable(holder)
    }

    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
    }


    fun startPreview() {
        nativeCameraPreview?.startPreview()
    }

    fun stopPreview() {
        nativeCameraPreview?.stopPreview()
    }

    fun releaseCamera() {
        nativeCameraPreview?.releaseCamera()
    }

}
