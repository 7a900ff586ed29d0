/*
 * Implements ICamera, choosing on each call between a native camera window and the CameraManager
 * device, based on DyControlCenter's useNativeCamera setting. Opening, closing and still capture
 * go to whichever backend the setting picks. On-screen preview always runs through a
 * SurfaceViewHelper bound to the caller's SurfaceView. Only one helper is held at a time, so only
 * one preview view is served, and closeAndReleaseCamera drops that helper before closing the
 * chosen backend.
 */
package com.brirafen.devlib.camera

import android.graphics.Bitmap
import android.view.SurfaceView

import com.brirafen.devlib.DyControlCenter
import com.brirafen.devlib.api.ICamera
import com.solbelix.devices.camera.CameraManager
import com.solbelix.devices.camera.wincamera.NativeCameraWindow
import com.solbelix.devices.inter.DeviceOpenListener
import com.solbelix.devices.inter.TakePictureListener

class CameraControl : ICamera {

    private var mSurfaceViewHelper: SurfaceViewHelper? = null

    override fun startCamera(mListener: DeviceOpenListener) {
        // In native mode with no context set, this returns without ever calling mListener.
        if (DyControlCenter.instance.useNativeCamera()) {
            DyControlCenter.instance.context?.let {
                val nativeCameraWindow = NativeCameraWindow.getInstance(it)
                val shown = nativeCameraWindow.showWindow()
                mListener.onResult(shown)
            }
        } else {
            CameraManager.get().startOpenCamera(mListener)
        }
    }

    override fun closeAndReleaseCamera() {
        // The preview's camera is released and its surface callback removed; startPreview makes
        // a new one.
        mSurfaceViewHelper?.let { it.releaseCamera(); it.surfaceView.holder.removeCallback(it) }
        mSurfaceViewHelper = null
        if (DyControlCenter.instance.useNativeCamera()) {
            DyControlCenter.instance.context?.let {
                val nativeCameraWindow = NativeCameraWindow.getInstance(it)
                nativeCameraWindow.dismissWindow()
            }
        } else {
            CameraManager.get().closeCameraDevice()
        }
    }

    override fun takePicWithoutPreview(fileName: String, listener: TakePictureListener) {
        if (DyControlCenter.instance.useNativeCamera()) {
            DyControlCenter.instance.context?.let {
                val nativeCameraWindow = NativeCameraWindow.getInstance(it)
                nativeCameraWindow.takePicture(fileName, listener)
            }
        } else {
            CameraManager.get().startTakePhoto(fileName, listener)
        }
    }


    override fun startPreview(surfaceView: SurfaceView): Int {
        // A new surfaceView gets a new helper (the old one's camera released); preview then begins
        // in surfaceCreated, or at once on a surface that already exists. Later calls with the
        // same view restart the preview directly.
        if (mSurfaceViewHelper?.surfaceView != surfaceView) {
            mSurfaceViewHelper?.releaseCamera()
            mSurfaceViewHelper = SurfaceViewHelper(surfaceView)
            // A callback added to a surface that is already valid is not told about it, so
            // surfaceCreated is called by hand to hand over the existing surface.
            if (surfaceView.holder.surface?.isValid == true) mSurfaceViewHelper?.surfaceCreated(surfaceView.holder)
        } else {
            mSurfaceViewHelper?.startPreview()
        }
        // Returns 0 on every path, as stopPreview does, so the value carries no status.
        return 0
    }

    override fun stopPreview(): Int {
        mSurfaceViewHelper?.stopPreview()
        return 0
    }

    /**
     * No frame is captured here, so callers always get null.
     */
    override fun getActualPreview(): Bitmap? {
        return null
    }

    override fun getDeviceStatus(): Int {
        return 0
    }


}
