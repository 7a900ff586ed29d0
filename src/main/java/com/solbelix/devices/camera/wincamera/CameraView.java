/*
 * Shows camera frames in a SurfaceView along one of two paths, chosen when the surface is created
 * by DyControlCenter's useNativeCamera flag. On the native path it dismisses the
 * NativeCameraWindow and hands this surface holder to a NativeCameraPreview. On destruction it
 * stops that preview and shows the window again. Otherwise it opens the camera through
 * CameraManager if needed, starts its refresh, and runs a thread that copies CameraManager's
 * current bitmap onto the surface about every 100 ms. The surface callbacks set the visible,
 * isPreview and mDrawFlag fields, and the thread reads them to decide when to draw and when to
 * stop.
 */
package com.solbelix.devices.camera.wincamera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.brirafen.devlib.DyControlCenter;
import com.solbelix.devices.camera.CameraManager;

public class CameraView extends SurfaceView implements SurfaceHolder.Callback, Runnable {

    /**
     * Keeps the draw thread looping. surfaceDestroyed clears it so that run returns.
     */
    private boolean visible = false;//是否可视
    /**
     * While this is false, the thread only sleeps in 100 ms steps and draws nothing.
     */
    private boolean isPreview = false;//是否正在循环显示

    private Thread picThread = null;
    /**
     * Every frame is scaled into this fixed 800 by 800 area at the surface's top-left, whatever
     * the size of the bitmap or the view.
     */
    private Rect rect = new Rect(0, 0, 800, 800);

    /**
     * Written in surfaceDestroyed and read in run, both under this object's lock. Once it is
     * false, no further frame is drawn.
     */
    private boolean mDrawFlag = true;

    /**
     * Fetched on the first native-path surface creation and reused on later ones.
     */
    private NativeCameraPreview nativeCameraPreview;

    public CameraView(Context context) {
        super(context);
        getHolder().addCallback(this);
    }

    /**
     * Every constructor registers the surface callback, so the view starts drawing by itself
     * however it is built.
     */
    public CameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHolder().addCallback(this);
    }

    public CameraView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        getHolder().addCallback(this);
    }

    public void surfaceCreated(SurfaceHolder surfaceholder) {
        if (DyControlCenter.Companion.getInstance().useNativeCamera()) {
            NativeCameraWindow.Companion.getInstance(getContext()).dismissWindow();
            if (nativeCameraPreview == null) {
                nativeCameraPreview = NativeCameraWindow.Companion.getInstance(getContext().getApplicationContext()).getNativeCameraPreview();
            }
            nativeCameraPreview.onSurfaceHolderAvailable(surfaceholder);
        } else {
            // Opens the camera only when it is not already open. The open call is given null.
            if (!CameraManager.Companion.get().isCameraOpen()) {
                CameraManager.Companion.get().startOpenCamera(null);
            }
            isPreview = true;
            CameraManager.Companion.get().startRefreshView();
            mDrawFlag = true;

            visible = true;
            // Starts a new thread on each surface creation. The previous thread ends once
            // surfaceDestroyed clears visible.
            picThread = new Thread(this);
            picThread.start();
        }
    }

    public void surfaceChanged(SurfaceHolder surfaceholder, int format, int w,
                               int h) {
    }

    public void surfaceDestroyed(SurfaceHolder surfaceholder) {
        visible = false;
        isPreview = false;
        if (surfaceholder != null) {
            try {
                // Any exception from releasing the surface is ignored, so the teardown below still
                // runs.
                surfaceholder.getSurface().release();
            } catch (Exception ex) {
            }
        }
        // Uses the same lock the draw loop holds for a whole frame, so the flag changes between
        // frames and never during one.
        synchronized (this) {
            if (picThread != null) {
                picThread.interrupt();
            }
            mDrawFlag = false;
        }
        // Reads the flag again rather than remembering the choice made at creation. Teardown
        // matches setup only if the flag has not changed in between.
        if (DyControlCenter.Companion.getInstance().useNativeCamera()) {
            if (nativeCameraPreview != null) {
                nativeCameraPreview.stopPreview();
            }
            NativeCameraWindow.Companion.getInstance(getContext().getApplicationContext()).showWindow();
        } else {
            CameraManager.Companion.get().stopRefreshView();
        }
    }


    public void run() {
        while (visible) {
            // If the preview is off or the camera is closed, the loop waits and checks again
            // instead of exiting.
            if (isPreview && CameraManager.Companion.get().isCameraOpen()) {
                synchronized (this) {
                    if (!mDrawFlag) {
                        continue;
                    }

                    Bitmap frame = CameraManager.Companion.get().getBitmap();
                    // lockCanvas returns null when the surface is not ready. That frame is then
                    // skipped, but the sleep still happens.
                    Canvas canvas = getHolder().lockCanvas();
                    if (canvas != null) {
                        try {
                            if (frame != null) {
                                // A null source rect draws the whole bitmap, scaled into rect.
                                canvas.drawBitmap(frame, null, rect, null);
                            }
                        } catch (Exception ex) {
                        } finally {
                            try {
                                // Posting from finally unlocks the canvas even when drawing
                                // throws.
                                getHolder().unlockCanvasAndPost(canvas);
                            } catch (Exception ex) {
                            }
                        }
                    }
                    //延迟100ms再绘制下一帧
                    try {
                        // Sleeps while still holding the lock, so surfaceDestroyed can wait up to
                        // 100 ms to enter its block. Its interrupt wakes this sleep early.
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                    }
                }
            } else {
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                }
            }
        }
    }
}
