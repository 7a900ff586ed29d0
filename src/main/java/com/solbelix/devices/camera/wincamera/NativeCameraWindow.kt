package com.solbelix.devices.camera.wincamera

import android.content.Context
import android.graphics.PixelFormat
import android.os.Build
import android.view.Gravity
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.WindowManager
import com.solbelix.devices.inter.TakePictureListener
import java.io.File

/**
 * A small floating overlay window (needs the overlay permission) whose SurfaceView shows the
 * built-in camera's preview; one per process, holding the application context.
 */
class NativeCameraWindow private constructor(private val context: Context) {

    val nativeCameraPreview = NativeCameraPreview()
    private val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
    private var surfaceView: SurfaceView? = null

    companion object {
        private var instance: NativeCameraWindow? = null

        fun getInstance(context: Context): NativeCameraWindow {
            if (instance == null) {
                instance = NativeCameraWindow(context.applicationContext)
            }
            return instance!!
        }
    }

    /** Adds the window unless it is showing; false when it could not be added. */
    fun showWindow(): Boolean {
        if (surfaceView != null) {
            return true
        }
        val view = SurfaceView(context)
        view.holder.addCallback(object : SurfaceHolder.Callback {
            override fun surfaceCreated(holder: SurfaceHolder) {
                nativeCameraPreview.onSurfaceHolderAvailable(holder)
            }

            override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
            }

            override fun surfaceDestroyed(holder: SurfaceHolder) {
                nativeCameraPreview.stopPreview()
            }
        })
        val params = WindowManager.LayoutParams(
            320, 240,
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
            else WindowManager.LayoutParams.TYPE_PHONE,
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
            PixelFormat.RGBA_8888
        )
        params.gravity = Gravity.TOP or Gravity.START
        return try {
            windowManager.addView(view, params)
            surfaceView = view
            true
        } catch (e: Exception) {
            false
        }
    }

    fun dismissWindow() {
        surfaceView?.let { windowManager.removeView(it) }
        surfaceView = null
    }

    /** Writes the camera's JPEG to fileName (making its folders), then reports whether it did. */
    fun takePicture(fileName: String, listener: TakePictureListener) {
        try {
            nativeCameraPreview.openCamera()!!.takePicture(null, null) { data, _ ->
                val written = try {
                    File(fileName).apply { parentFile?.mkdirs() }.writeBytes(data)
                    true
                } catch (e: Exception) {
                    false
                }
                // Taking a picture stops the preview; it is started again on the window's surface.
                nativeCameraPreview.startPreview()
                listener.onPicture(written)
            }
        } catch (e: Exception) {
            listener.onPicture(false)
        }
    }
}
