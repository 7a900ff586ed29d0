/*
 * Sets up process-wide state once when the app process starts: a static reference to the
 * application, the main thread's id, a Handler on the main looper and a logger adapter. The
 * instance properties only read the companion values, so they hold useful data only after onCreate
 * has run.
 */
package com.brirafen.debugging

import android.app.Application
import android.os.Handler
import android.os.Looper
import com.brirafen.devlib.DyControlCenter
import com.orhanobut.logger.AndroidLogAdapter
import com.orhanobut.logger.Logger

class BaseApplication : Application() {
    companion object {
        @get:JvmName("instanceProperty") var instance: BaseApplication? = null
        fun getInstance() = instance

        private var mainHandleID: Int = -1
        private var mainHandle: Handler? = null
    }

    val mainHandleID: Int
        get() = Companion.mainHandleID

    /**
     * Throws a NullPointerException if read before onCreate has assigned the handler.
     */
    val mainHandle: Handler
        get() = Companion.mainHandle!!


    override fun onCreate() {
        super.onCreate()
        DyControlCenter.init(applicationContext, BuildConfig.isAutoTest)
        instance = this
        Companion.mainHandleID = android.os.Process.myTid()
        Companion.mainHandle = Handler(Looper.getMainLooper())
        Logger.addLogAdapter(AndroidLogAdapter())
    }
}
