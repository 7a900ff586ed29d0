/*
 * Shows a back-enabled toolbar, opens the shared camera from DyControlCenter with this activity as
 * its DeviceOpenListener, and starts the preview in the layout's cameraView. The open result is
 * shown as a toast, and the preview is stopped when the activity is destroyed.
 */
package com.brirafen.debugging.view

import androidx.lifecycle.ViewModel
import com.brirafen.debugging.base.BaseActivity
import com.brirafen.debugging.databinding.ActivityCameraDebuggingBinding
import com.brirafen.debugging.utils.ToastUtils
import com.brirafen.debugging.utils.toolbar.Builder
import com.brirafen.devlib.DyControlCenter
import com.solbelix.devices.inter.DeviceOpenListener

class CameraDebuggingActivity: BaseActivity<ActivityCameraDebuggingBinding, ViewModel>(), DeviceOpenListener {
    override fun getBindingView(): ActivityCameraDebuggingBinding? = ActivityCameraDebuggingBinding.inflate(layoutInflater)

    override fun initData() {
        // No view is set, so the toolbar views are looked up in this activity; no back listener is
        // given, so no click handler is attached.
        getBuilder()?.setTitle("摄像头调试")
            ?.setIsBack(true)
            ?.build()

        val camera = DyControlCenter.instance.mCamera
        camera.startCamera(this)
        camera?.startPreview(viewBinding.cameraView)
    }

    /**
     * Called with the outcome of opening the camera.
     */
    override fun onResult(result: Boolean) {
        ToastUtils.show("result:$result")
    }

    override fun onDestroy() {
        super.onDestroy()
        val camera = DyControlCenter.instance.mCamera
        camera?.stopPreview()
    }
}
