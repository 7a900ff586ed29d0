/*
 * Resets the app's Resources so the system font-size and display-size settings do not change its
 * layout. Text scale always goes back to 1.0. On API 23 and above, the density also goes back to
 * the display's initial value, found by reflection. The Resources object passed in is updated and
 * returned, so this suits a `getResources` override.
 */
package com.brirafen.debugging.utils

import android.content.res.Resources
import com.brirafen.debugging.config.Contains

/**
 * 禁止系统字体大小/显示大小设置
 */
class ModifyFontHelper {
    companion object {
        fun disabledDisplayDpiChange(res: Resources): Resources {
            val newConfig = res.configuration
            // On API 23 and above, updateConfiguration runs on every call. Below that, it runs
            // only when the scale differs, for example 1.3 reset to 1.0.
            if (Contains.SDK_VERSION >= 23) {
                if (1.0f != res.configuration.fontScale) {
                    newConfig.fontScale = 1.0f
                }
                // On API 23 and above the display density is also reset to the initial value,
                // undoing the "Display size" setting. When reflection fails (-1) the density is kept.
                defaultDisplayDensity().takeIf { it != -1 }?.let { newConfig.densityDpi = it }
                res.updateConfiguration(newConfig, res.displayMetrics)
            } else {
                if (1.0f != res.configuration.fontScale) {
                    newConfig.fontScale = 1.0f
                    res.updateConfiguration(newConfig, res.displayMetrics)
                }
            }
            return res
        }

        /*
        * 得到系统默认的显示密度
        * */
        private fun defaultDisplayDensity(): Int {
            try {
                // This is a hidden platform class. If reflection is blocked or the class is
                // missing, the catch returns -1.
                val globalClass = Class.forName("android.view.WindowManagerGlobal")
                val getService = globalClass.getMethod("getWindowManagerService")
                getService.isAccessible = true
                // The method is static, so the receiver argument is ignored.
                val wm = getService.invoke(globalClass)
                val getInitialDisplayDensity = wm!!::class.java.getMethod("getInitialDisplayDensity", Int::class.java)
                getInitialDisplayDensity.isAccessible = true
                // Display id 0 is the default display.
                return getInitialDisplayDensity.invoke(wm, 0) as Int
            } catch (e: Exception) {
                e.printStackTrace()
                return -1
            }
        }
    }
}
