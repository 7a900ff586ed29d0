/*
 * Checks the camera debugging screen under Robolectric: opening it from the main list, the
 * CameraManager frames and the built-in preview bound to the CameraView surface, the zero-camera
 * case, and the native camera window. surface() plays the host's part by calling the holder
 * callbacks, and builtIn() finds the screen's SurfaceViewHelper among those callbacks to reach the
 * shadow of its camera. A screen is left before its surface is destroyed, in that order. tearDown
 * clears the camera count property and the native camera flag before Host.reset.
 */
package com.brirafen.debugging

import android.graphics.Color
import android.view.SurfaceView
import android.view.WindowManager
import androidx.recyclerview.widget.RecyclerView
import com.brirafen.debugging.view.CameraDebuggingActivity
import com.brirafen.debugging.view.MainActivity
import com.brirafen.devlib.DyControlCenter
import com.brirafen.devlib.camera.SurfaceViewHelper
import com.solbelix.devices.camera.CameraManager
import com.solbelix.devices.camera.wincamera.CameraView
import com.solbelix.devices.camera.wincamera.NativeCameraWindow
import com.solbelix.devices.inter.TakePictureListener
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowWindowManagerImpl
import java.io.File

@RunWith(RobolectricTestRunner::class)
class CameraTest {
    @After
    fun tearDown() {
        // stub.camera.count is set only by the zero-camera test.
        System.clearProperty("stub.camera.count")
        DyControlCenter.instance.setUseNativeCamera(false)
        Host.reset()
    }

    /** The host's part: the surface of [view] is created or destroyed and its callbacks are told. */
    private fun surface(view: SurfaceView, created: Boolean) {
        val holder = shadowOf(view).fakeSurfaceHolder
        // Iterates over a copy, so callbacks that add or remove themselves during the call do not
        // disturb the loop.
        holder.callbacks.toList().forEach { if (created) it.surfaceCreated(holder) else it.surfaceDestroyed(holder) }
    }

    /** The built-in camera that the camera screen's own SurfaceViewHelper previews on [view]. */
    private fun builtIn(view: SurfaceView) =
        shadowOf(shadowOf(view).fakeSurfaceHolder.callbacks.filterIsInstance<SurfaceViewHelper>().single().nativeCameraPreview!!.openCamera())

    /**
     * Views added through WindowManager; the native camera window's SurfaceView is found among
     * them.
     */
    private fun windows() = Shadow.extract<ShadowWindowManagerImpl>(Host.app.getSystemService(WindowManager::class.java)).views

    @Test
    fun cameraScreenOpensTheCameraAndRunsBothPreviews() {
        val main = Host.launch(MainActivity::class.java)
        Host.idle()
        // Item 3 of the main list opens the camera screen once the requested permissions are
        // granted.
        main.findViewById<RecyclerView>(R.id.mainRecyclerView).findViewHolderForAdapterPosition(3)!!.itemView.performClick()
        Host.allowAskedPermissions(main)
        val screen = Host.next(CameraDebuggingActivity::class.java)
        // The screen toasts the result of opening the camera.
        assertTrue(Host.toasted("result:true"))

        val view = screen.findViewById<CameraView>(R.id.cameraView)
        surface(view, created = true)
        val manager = CameraManager.get()
        assertTrue(Host.waitFor { manager.getBitmap() != null })
        val first = manager.getBitmap()
        // Waiting for a different bitmap shows that frames keep arriving and not just a single
        // one.
        assertTrue(Host.waitFor { manager.getBitmap() !== first })
        val builtIn = builtIn(view)
        assertTrue(builtIn.isPreviewing)
        // The built-in preview draws on the same holder that the CameraView exposes.
        assertSame(shadowOf(view).fakeSurfaceHolder, builtIn.previewDisplay)

        Host.leave(screen)
        // Leaving the screen stops the built-in preview while its surface still exists; destroying
        // the surface afterwards stops the frame preview.
        assertFalse(builtIn.isPreviewing)
        surface(view, created = false)
        assertFalse(manager.isPreviewImg)
        // LEGACY graphics do not run the mirroring Matrix on pixels: the frame's size, its source (the stand-in's
        // bars) and the Matrix it was made with are what can be compared.
        val frame = manager.getBitmap()!!
        assertEquals(640 to 480, frame.width to frame.height)
        val row = IntArray(640).also { shadowOf(frame).createdFromBitmap.getPixels(it, 0, 640, 0, 0, 640, 1) }
        assertEquals(setOf(Color.WHITE, Color.YELLOW, Color.CYAN, Color.GREEN, Color.MAGENTA, Color.RED, Color.BLUE, Color.BLACK), row.toSet())
        val point = floatArrayOf(100f, 5f).also { shadowOf(frame).createdFromMatrix.mapPoints(it) }
        // The point (100, 5) maps to (-100, 5), a horizontal mirror about x = 0.
        assertArrayEquals(floatArrayOf(-100f, 5f), point, 0f)
    }

    @Test
    fun reopenedScreenPreviewsOnItsOwnSurface() {
        // The screen is launched twice; each time, the preview must use that launch's own view
        // holder.
        val cameras = (1..2).map {
            val screen = Host.launch(CameraDebuggingActivity::class.java)
            val view = screen.findViewById<CameraView>(R.id.cameraView)
            surface(view, created = true)
            builtIn(view).also {
                assertSame(shadowOf(view).fakeSurfaceHolder, it.previewDisplay)
                Host.leave(screen)
                surface(view, created = false)
            }
        }
        // The camera of the first screen ends up released.
        assertTrue(cameras[0].isReleased)
    }

    @Test
    fun withNoCameraTheScreenShowsFalse() {
        // Set before launch so that the screen sees no camera.
        System.setProperty("stub.camera.count", "0")
        val screen = Host.launch(CameraDebuggingActivity::class.java)
        assertTrue(Host.toasted("result:false"))
        val view = screen.findViewById<CameraView>(R.id.cameraView)
        surface(view, created = true)
        Host.leave(screen)
        surface(view, created = false)
        assertFalse(CameraManager.get().isCameraOpen)
    }

    @Test
    fun nativeCameraShowsItsWindowTakesAPictureAndCloses() {
        DyControlCenter.instance.setUseNativeCamera(true)
        val screen = Host.launch(CameraDebuggingActivity::class.java)
        assertTrue(Host.toasted("result:true"))
        // In native mode exactly one SurfaceView is added as a window.
        val window = windows().filterIsInstance<SurfaceView>().single()
        surface(window, created = true)
        val camera = shadowOf(NativeCameraWindow.getInstance(Host.app).nativeCameraPreview.openCamera())
        assertSame(shadowOf(window).fakeSurfaceHolder, camera.previewDisplay)

        val file = File(Host.app.cacheDir, "TakePic/native.jpg")
        var taken: Boolean? = null
        DyControlCenter.instance.mCamera.takePicWithoutPreview(file.path, object : TakePictureListener {
            override fun onPicture(result: Boolean) { taken = result }
        })
        // Checked right after the call returns, so the listener has already been called.
        assertEquals(true, taken)
        assertTrue(file.exists())
        // Taking the picture leaves the preview running.
        assertTrue(camera.isPreviewing)

        DyControlCenter.instance.mCamera.closeAndReleaseCamera()
        // closeAndReleaseCamera removes the native window from the window manager.
        assertTrue(windows().none { it === window })
        Host.leave(screen)
    }
}
