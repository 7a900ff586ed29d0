/*
 * Gates app start on two rights: the camera permission asked in initData, then the right to draw
 * over other apps. Once the camera grant reaches permissionSuccess, a missing overlay right sends
 * the user to the system overlay settings screen for this package. On return, onActivityResult
 * checks again and calls permissionSuccess a second time. When the check passes, LoginActivity
 * starts after 500 ms and this screen finishes; if the user comes back without granting, nothing
 * further happens.
 */
package com.brirafen.debugging.view

import android.app.Activity
import android.app.AppOpsManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Binder
import android.os.Build
import android.os.Handler
import android.os.Process
import android.provider.Settings

import androidx.lifecycle.ViewModel

import com.brirafen.debugging.base.BaseActivity
import com.brirafen.debugging.config.Contains
import com.brirafen.debugging.databinding.ActivityLaunchBinding

class LaunchActivity : BaseActivity<ActivityLaunchBinding, ViewModel>() {
    /**
     * Request code used only to recognise the return from the overlay settings screen.
     */
    private val mFloatRequestCode = 1003
    override fun getBindingView(): ActivityLaunchBinding {
        return ActivityLaunchBinding.inflate(layoutInflater)
    }

    override fun initData() {
        requestPermission(Contains.CAMERA,Contains.CAMERA_PERMISSION_CODE)
    }
    override fun permissionSuccess(requestCode: Int) {
        super.permissionSuccess(requestCode)
        if (!checkFloatPermission(this)) {
            requestFloatPermission(getActivity(), mFloatRequestCode)
        }else{
            // Posted on the main looper; finish() removes this screen so Back does not return to
            // it.
            Handler(mainLooper).postDelayed({
                startActivity(Intent(this@LaunchActivity,LoginActivity::class.java))
                finish()
            },500)
        }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == mFloatRequestCode) {
            // Coming back from settings with the overlay right granted goes on to login.
            if (checkFloatPermission(getActivity())) permissionSuccess(requestCode)
        }
    }

    /**
     * Picks a check by API level: below KitKat it is always true, from KitKat to API 22 it goes
     * through reflection, on M and N it uses canDrawOverlays, and on O and later either
     * canDrawOverlays or an allowed app op is enough.
     */
    fun checkFloatPermission(context: Context): Boolean {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return true
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            // Before API 23 the overlay op (24) is checked through AppOpsManager by reflection
            try {
                var cls = Class.forName("android.content.Context")
                val appOpsServiceField = cls.getDeclaredField("APP_OPS_SERVICE")
                appOpsServiceField.isAccessible = true
                // The static field is read with the class as receiver; a value that is not a
                // String gives false.
                val serviceName = appOpsServiceField[cls] as? String ?: return false
                val appOps = cls.getMethod("getSystemService", String::class.java).invoke(context, serviceName)
                cls = Class.forName("android.app.AppOpsManager")
                val modeAllowedField = cls.getDeclaredField("MODE_ALLOWED")
                modeAllowedField.isAccessible = true
                val checkOp = cls.getMethod(
                    "checkOp",
                    Int::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType,
                    String::class.java
                )
                val result = checkOp.invoke(appOps, 24, Binder.getCallingUid(), context.packageName) as Int
                if (result == modeAllowedField.getInt(cls)) {
                    return true
                }
            } catch (e: Exception) {
            }
        } else {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                return Settings.canDrawOverlays(context)
            }
            val appOpsMgr = context.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
            val mode = appOpsMgr.checkOpNoThrow(
                "android:system_alert_window",
                Process.myUid(),
                context.packageName
            )
            // An ignored mode is a denial, so only MODE_ALLOWED counts as granted.
            if (Settings.canDrawOverlays(context) || mode == AppOpsManager.MODE_ALLOWED) {
                return true
            }
        }
        return false
    }

    private fun requestFloatPermission(context: Activity, requestCode: Int) {
        val intent = Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION)
        // The package: URI points the settings screen at this app's own entry.
        intent.data = Uri.parse("package:" + context.packageName)
        context.startActivityForResult(intent, requestCode)
    }
}
