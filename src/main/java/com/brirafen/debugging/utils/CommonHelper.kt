/*
 * App-wide static helpers: tap throttling, main-thread checks and posting, one-off background
 * execution, a Wi-Fi connectivity test, version info, the top activity's name, and device and
 * locale strings. Several helpers read from `BaseApplication.getInstance()`, so they should only
 * be called once the application object exists. Where they use `!!` or a cast on that result, a
 * missing instance throws instead of returning a default.
 */
package com.brirafen.debugging.utils

import android.app.ActivityManager
import android.content.Context
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.os.Handler
import android.os.Process
import com.brirafen.debugging.BaseApplication
import java.util.Locale
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class CommonHelper {
    companion object {
        /**
         * One timestamp is shared by all callers, so every button in the app shares one throttle
         * window. It starts at 0, so the first call is never counted as fast.
         */
        private var lastClickTime = 0L

        /**
         * 是否为快速点击
         *
         * @return
         */
        fun isFastClick(minDelayTime: Long): Boolean {
            val time = System.currentTimeMillis()
            val delta = time - lastClickTime
            // The time is updated even when the tap is rejected. Example: last tap at 1000, now
            // 1300, minDelayTime 500 gives a delta of 300, which returns true. A tap at 1700 then
            // has a delta of 400, so it is still fast.
            lastClickTime = time
            return if (delta < minDelayTime) {
                true
            } else {
                false
            }
        }

        /**
         * 当前线程是否为主线程
         */
        fun isMainThread(): Boolean {
            // The app stores the main thread's tid. If the instance is null this is null, and the
            // comparison returns false.
            val mainThreadId =
                BaseApplication.getInstance()?.mainHandleID
            val myTid = Process.myTid()
            return myTid == mainThreadId
        }

        /**
         * 获得主线程Handler
         */
        fun getMainHandler(): Handler {
            // Throws NullPointerException if the application instance or its handler is not set.
            return BaseApplication.getInstance()?.mainHandle!!
        }

        fun post(runnable: Runnable): Boolean {
            // Returns Handler.post's result, which is false when the main looper is quitting.
            return getMainHandler().post(runnable)
        }

        fun execute(runnable: Runnable) {
            // Shut down after the runnable, so its thread ends instead of staying idle.
            defaultCallbackExecutor().apply { execute(runnable); shutdown() }
        }

        /**
         * Each call creates a new executor, so runnables from separate `execute` calls run on
         * different threads and are not ordered against each other.
         */
        private fun defaultCallbackExecutor(): ExecutorService {
            return Executors.newSingleThreadExecutor()
        }


        /**
         * 判断网络是否可以用
         *
         * @return
         */
        fun checkNetwork(): Boolean {
            // The cast throws if the application instance is null.
            val connectivityManager = BaseApplication.getInstance()
                ?.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

            // Only Wi-Fi counts. On API 23 and above, the network must also report internet access
            // and be validated, so a captive or offline Wi-Fi network returns false. Mobile data
            // returns false on every API level.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                val activeNetwork =
                    connectivityManager.activeNetwork
                val capabilities =
                    connectivityManager.getNetworkCapabilities(activeNetwork)
                return capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) && capabilities.hasCapability(
                    NetworkCapabilities.NET_CAPABILITY_VALIDATED
                ) && capabilities.hasTransport(
                    NetworkCapabilities.TRANSPORT_WIFI
                )
            } else {
                return connectivityManager != null && connectivityManager.activeNetworkInfo != null && connectivityManager.activeNetworkInfo
                    ?.type == ConnectivityManager.TYPE_WIFI
            }
        }

        fun getVersionCode(): Int {
            var versionCode = 0
            try {
                val packageInfo = BaseApplication.getInstance()
                    ?.packageManager?.getPackageInfo(BaseApplication.getInstance()?.packageName!!, 0)
                // Only NameNotFoundException falls back to 0. A null package info throws from `!!`
                // uncaught.
                versionCode = packageInfo!!.versionCode
            } catch (e: PackageManager.NameNotFoundException) {
                e.printStackTrace()
            }
            return versionCode
        }

        fun getVersionName(context: Context): String {
            try {
                val manager = context.packageManager
                // Any failure, including a missing package, yields an empty string.
                val info = manager.getPackageInfo(context.packageName, PackageManager.GET_CONFIGURATIONS)
                return info.versionName
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return ""
        }

        // 获取当前页面名称
        fun getRunningActivityName(context: Context): String {
            val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            val runningActivity =
                activityManager.getRunningTasks(1)[0].topActivity

            var className = runningActivity?.className!!
            // Keeps the text after the last dot: "a.b.MainActivity" becomes "MainActivity". A name
            // with no dot gives lastIndexOf -1, so the whole string is returned.
            className = className.substring(className.lastIndexOf(".") + 1)
            return className
        }

        /**
         * 获取包名
         *
         * @param context
         * @return
         */
        fun getAppPackageName(context: Context): String {
            val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            val runningActivity =
                activityManager.getRunningTasks(1)[0].topActivity
            // Gives the package of the top task's activity, so it has the same limits as
            // getRunningActivityName.
            return runningActivity!!.packageName
        }

        /**
         * 获得手机品牌
         *
         * @return
         */
        fun getDeviceBrand(): String? {
            return Build.BRAND
        }

        /**
         * 获得手机型号
         *
         * @return
         */
        fun getDeviceModel(): String? {
            return Build.MODEL
        }

        /**
         * 获得手机系统版本号
         *
         * @return
         */
        fun getSystemVersion(): String? {
            return Build.VERSION.RELEASE
        }

        /**
         * 获得手机系统版本语言
         *
         * @return
         */
        fun getSystemLanguage(): String? {
            // Gives values such as "en_US". If the locale has no country, the result ends in "_",
            // as in "en_".
            return Locale.getDefault().language + "_" + Locale.getDefault().country
        }
    }
}
