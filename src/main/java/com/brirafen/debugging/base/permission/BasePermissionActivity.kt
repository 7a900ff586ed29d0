/*
 * An open base activity that requests Android runtime permissions and reports the outcome through
 * two overridable hooks. A caller passes permissions and a request code to requestPermission. If
 * all are already granted, or the SDK level is below 23, permissionSuccess runs at once. Otherwise
 * the system dialog is shown for those not yet granted. onRequestPermissionsResult matches the
 * reply against the shared REQUEST_CODE, then calls permissionSuccess or permissionFail, and on
 * failure shows a dialog that can open this app's settings page.
 */
package com.brirafen.debugging.base.permission

import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.Settings
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.brirafen.debugging.R
import com.brirafen.debugging.config.Contains
import com.brirafen.debugging.utils.LogUtils
import com.brirafen.debugging.utils.ToastUtils

open class BasePermissionActivity : AppCompatActivity() {

    companion object {
        /**
         * Lives in the companion, so it is shared by every instance of every subclass, and each
         * requestPermission call overwrites it. For example, if code 1 and then code 2 are
         * requested before the first reply arrives, the reply for 1 is ignored.
         */
        var REQUEST_CODE = 0x99
    }

    //待申请的权限集合
    private fun checkPermission(permissions: Array<String>): Boolean {
        // Below API 23 permissions are granted at install time, so everything counts as granted
        // here.
        if (Contains.SDK_VERSION < 23) {//6.0才用动态权限
            return true
        }

        // Stops at the first denied permission; an empty array counts as fully granted.
        for (index in permissions.indices) {
            val permission = permissions[index]
            if (isPermissionDenied(permission)) {
                return false
            }
        }
        return true
    }

    private fun isPermissionDenied(permission: String): Boolean {
        return ContextCompat.checkSelfPermission(this, permission) !=
                PackageManager.PERMISSION_GRANTED
    }

    private fun getDeniedPermissions(permissions: Array<String>): List<String> {
        var requestPermissions: MutableList<String> = ArrayList()
        //循环一遍所有的权限 只要有一个 没有授予 或者 曾经拒绝过 就都申请一次权限
        for (index in permissions.indices) {
            val permission = permissions[index]
            // A permission is collected if it is not granted or if the system says a rationale
            // should be shown for it.
            if (ContextCompat.checkSelfPermission(
                    this@BasePermissionActivity,
                    permission
                ) != PackageManager.PERMISSION_GRANTED ||
                ActivityCompat.shouldShowRequestPermissionRationale(this, permission)
            ) {
                requestPermissions.add(permission)
            }
        }
        return requestPermissions
    }

    /**
     * 申请权限，已全部授权时直接回调成功
     */
    fun requestPermission(permissions: Array<String>, requestCode: Int) {
        // Stored before the check so the immediate success call and the later result callback use
        // the same code.
        REQUEST_CODE = requestCode
        if (checkPermission(permissions)) {
            //6.0以下或已全部授权
            permissionSuccess(REQUEST_CODE)
        } else {
            var deniedPermissions = getDeniedPermissions(permissions)
            ActivityCompat.requestPermissions(
                this,
                deniedPermissions.toTypedArray(),
                REQUEST_CODE
            )
        }
    }

    /**
     * 权限申请结果回调
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String?>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Replies with any other request code go only to the superclass.
        if (requestCode == REQUEST_CODE) {
            // An empty grantResults, as when the request is interrupted, counts as a failure.
            if (hasAllPermissionsGranted(grantResults)) {
                permissionSuccess(REQUEST_CODE)
            } else {
                permissionFail(REQUEST_CODE)
                // Shown after permissionFail on every failure, even when only one of several
                // permissions was denied.
                showMissingPermissionDialog()
            }
        }
    }

    //是否全部授权
    private fun hasAllPermissionsGranted(grantResults: IntArray): Boolean {
        if (grantResults.isEmpty()) return false
        for (index in grantResults.indices) {
            if (grantResults[index] != PackageManager.PERMISSION_GRANTED) {
                return false
            }
        }
        return true
    }

    //跳转手机设置界面提示框,因为权限不够
    private fun showMissingPermissionDialog() {
        var builder = AlertDialog.Builder(this)
        builder.setTitle(getString(R.string.permission_prompt))
        builder.setMessage(getString(R.string.permission_help))
        builder.setNegativeButton(getString(R.string.permission_quit), { dialog, _ ->
            dialog.dismiss()
            dialog.cancel()
        })

        builder.setPositiveButton(getString(R.string.permission_commit), { _, _ ->
            startMobSetting()
        })
        builder.show()
    }

    open fun permissionSuccess(requestCode: Int) {
        LogUtils.d("获取权限成功=" + requestCode)
    }

    open fun permissionFail(requestCode: Int) {
        LogUtils.d("获取权限失败=" + requestCode)
        ToastUtils.show("获取权限失败=" + requestCode)
    }

    //打开手机设置界面申请权限
    private fun startMobSetting() {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        // The package: URI points the settings screen at this app's own details page.
        var uri = Uri.parse("package:$packageName")
        intent.data = uri
        startActivity(intent)
    }
}
