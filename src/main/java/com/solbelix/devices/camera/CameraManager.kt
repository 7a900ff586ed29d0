/*
 * Wraps one CameraPeripheral behind a lazily created shared instance: it opens the camera, grabs
 * 640x480 ARGB frames and writes them as JPEG files. A capture runs the peripheral's steps 0 to 4
 * and then copies pixels into a fresh bitmap. takePhoto and takePicture reopen the camera once and
 * retry when a capture fails. A background preview thread keeps grabbing frames into bmp and
 * publishes a horizontally mirrored copy as targetBitmap, which getBitmap and saveCurrentPhoto
 * read. The camera must be open before startRefreshView, and closeCameraDevice stops that thread
 * before recycling the bitmaps.
 */
package com.solbelix.devices.camera

import android.graphics.Bitmap
import android.graphics.Matrix

import com.solbelix.devices.inter.DeviceOpenListener
import com.solbelix.devices.inter.TakePictureListener

import java.io.File
import java.io.FileOutputStream

import kotlin.concurrent.thread

class CameraManager private constructor() {
    private var previewThread: Thread? = null
    private var bmp: Bitmap? = null
    private var targetBitmap: Bitmap? = null
    var camera: CameraPeripheral = CameraPeripheral()

    var isPreviewImg = false
    var isCameraOpen = false

    companion object {
        private var instance: CameraManager? = null

        private fun setInstance(inst: CameraManager) {
            instance = inst
        }

        private fun getInstance(): CameraManager? {
            if (instance == null) {
                instance = CameraManager()
            }
            return instance
        }

        fun get(): CameraManager = getInstance()?: throw NullPointerException()
    }

    /**
     * Returns -1 when checkDeviceIsExist(0) reports a negative id and 0 otherwise; the camera does
     * not have to be open.
     */
    fun getDeviceStatus(): Int {
        val deviceId = camera.checkDeviceIsExist(0)
        return if (deviceId < 0) {
            -1
        } else 0
    }

    /**
     * Without a listener the camera opens on the caller's thread and 0 or -1 is returned. With a
     * listener, opening moves to a new thread, the listener gets true on success, and 0 is
     * returned at once.
     */
    fun startOpenCamera(listener: DeviceOpenListener?): Int {
        if (listener == null) {
            return openCamera()
        } else {
            thread {
                listener.onResult(openCamera() != -1)
            }
        }
        return 0
    }

    /**
     * The capture runs on a new thread; with a null listener the photo is still taken but the
     * result is dropped.
     */
    fun startTakePhoto(fileName: String, listener: TakePictureListener?) {
        thread {
            listener?.onPicture(takePhoto(fileName))
        }
    }

    /**
     * The peripheral's openCamera returning 0 counts as success; any other value marks the camera
     * closed.
     */
    private fun openCamera(): Int {
        if (camera.openCamera() == 0) {
            isCameraOpen = true
        } else {
            isCameraOpen = false
            return -1
        }
        return 0
    }

    /**
     * Opens the camera if needed and tries one capture; if that yields no bitmap, it reopens the
     * camera once and returns the second attempt, which may also be null.
     */
    private fun takePicture(): Bitmap? {
        if (!isCameraOpen) {
            if (openCamera() < 0) {
                return null
            } else {
                isCameraOpen = true
            }
        }
        val bitmap = getPictureBitmap()
        if (bitmap != null) {
            return bitmap
        } else {
            if (openCamera() < 0) {
                isCameraOpen = false
                return null
            }
            return getPictureBitmap()
        }
    }

    private fun getPictureBitmap(): Bitmap? {

        var stepResultSum = 0
        var frame: Bitmap? = null
        return try {

            var n = 0
            while (n <= 4) {
                // Steps 0 to 4 each add their result, and only a sum of -5 or lower aborts. For
                // example, four results of 0 and one of -1 give -1 and the capture continues,
                // while five results of -1 give -5 and return null.
                stepResultSum += camera.processCamera(n)
                n++
            }
            if (stepResultSum <= -5) {
                return null
            }
            frame = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888)
            camera.pixeltobmp(frame)
            frame
        } catch (e: OutOfMemoryError) {
            // A null frame means the bitmap allocation itself ran out of memory, so garbage
            // collection is requested before giving up.
            if (frame == null) {
                System.gc()
                System.runFinalization()
            }
            null
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Follows the same open-then-retry-once pattern as takePicture, but each attempt writes the
     * frame to filePath.
     */
    private fun takePhoto(filePath: String): Boolean {
        if (!isCameraOpen) {
            if (openCamera() < 0) {
                return false
            } else {
                isCameraOpen = true
            }
        }
        if (savePicture(filePath)) {
            return true
        } else {
            if (openCamera() < 0) {
                isCameraOpen = false
                return false
            } else {
                return savePicture(filePath)
            }
        }
    }

    private fun savePicture(filePath: String): Boolean {
        var stepResultSum = 0
        var frame: Bitmap? = null
        return try {
            var n = 0
            while (n <= 4) {
                stepResultSum += camera.processCamera(n)
                n++
            }
            if (stepResultSum <= -5) {
                return false
            }
            frame = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888)
            camera.pixeltobmp(frame)
            val file = File(filePath)
            // A path with no parent directory makes file.parent null; the resulting exception is
            // caught below and counts as a failure.
            val parentFile = File(file.parent)
            if (!parentFile.exists()) {
                parentFile.mkdirs()
            }
            val out = FileOutputStream(file)
            out.use {
                frame?.compress(Bitmap.CompressFormat.JPEG, 80, out)
                out.flush()
            }
            // a file this small is treated as a failed capture
            file.length() > 7000
        } catch (e: OutOfMemoryError) {
            if (frame == null) {
                System.gc()
                System.runFinalization()
            }
            false
        } catch (e: Exception) {
            false
        } finally {
            // Runs on every exit, including the early false return, so the frame bitmap never
            // outlives the call.
            frame?.recycle()
        }
    }

    /**
     * Stops the preview loop and waits for it to end, then recycles both bitmaps; the camera is
     * only stopped if it was marked open.
     */
    fun closeCameraDevice() {
        isPreviewImg = false
        // The preview thread writes bmp and targetBitmap, so it must be joined before either is
        // recycled.
        stopRefreshView()
        if (bmp != null) {
            bmp!!.recycle()
        }
        bmp = null
        if (targetBitmap != null) {
            targetBitmap!!.recycle()
        }
        targetBitmap = null
        if (isCameraOpen) {
            camera.stopCamera()
            isCameraOpen = false
        }
    }

    fun startRefreshView() {
        // Needs an open camera and is ignored while a preview is already running; bmp is kept and
        // reused across restarts.
        if (!isCameraOpen || isPreviewImg) {
            return
        }
        isPreviewImg = true
        if (bmp == null) {
            bmp = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888)
        }
        previewThread = Thread(ReadImage())
        previewThread!!.start()
    }

    fun stopRefreshView() {
        if (previewThread == null) {
            return
        }
        isPreviewImg = false
        // The interrupt cuts short the preview thread's sleeps, and join then waits for run() to
        // return; an interrupted join is ignored.
        previewThread!!.interrupt()
        try {
            previewThread!!.join()
        } catch (e: InterruptedException) {
        }
        previewThread = null
    }

    fun getBitmap(): Bitmap? {
        return targetBitmap
    }

    /**
     * Writes the latest mirrored preview frame at JPEG quality 90; returns false when no frame
     * exists yet or when any exception occurs.
     */
    fun saveCurrentPhoto(filePath: String): Boolean {
        var result = false
        try {
            val file = File(filePath)
            val parentFile = File(file.parent)
            if (!parentFile.exists()) {
                parentFile.mkdirs()
            }
            if (targetBitmap != null) {
                val out = FileOutputStream(file)
                out.use {
                    targetBitmap?.compress(Bitmap.CompressFormat.JPEG, 90, out)
                    out.flush()
                }
                result = true
            }
        } catch (e: Exception) {
        }
        return result
    }

    /**
     * Each outer pass tries up to five times to grab a frame. On success it copies pixels into
     * bmp, publishes a mirrored copy in targetBitmap, sleeps 20 ms and starts the next pass.
     */
    inner class ReadImage : Runnable {
        override fun run() {
            var targetWidth = 0
            var targetHeight = 0
            // mirror the preview horizontally
            val matrix = Matrix()
            matrix.postScale(-1f, 1f)
            try {
                while (isPreviewImg) {
                    var i = 0
                    while (isPreviewImg) {
                        if (camera.processCamera(1) >= 0) {
                            camera.pixeltobmp(bmp)
                            if (bmp != null) {
                                targetWidth = if (bmp != null) bmp!!.width else 0
                                targetHeight = if (bmp != null) bmp!!.height else 0
                                targetBitmap = Bitmap.createBitmap(bmp!!, 0, 0, targetWidth, targetHeight, matrix, true)
                            }
                            try {
                                Thread.sleep(20)
                            } catch (e: InterruptedException) {
                            }
                            break
                        }
                        // Gives up after the fifth consecutive failure; sleeps follow only
                        // failures one to four, so about 400 ms pass before that.
                        if (++i >= 5) {
                            break
                        }
                        try {
                            Thread.sleep(100)
                        } catch (e: InterruptedException) {
                        }
                    }
                    // Only the failure path reaches here with i at 5. The camera is then marked
                    // closed, so startRefreshView refuses to restart until the camera is reopened.
                    if (i >= 5) {
                        isPreviewImg = false
                        isCameraOpen = false
                        break
                    }
                }
            } catch (e: Exception) {
                // Any exception ends the preview but leaves isCameraOpen unchanged.
                isPreviewImg = false
            }
            isPreviewImg = false
        }
    }
}
