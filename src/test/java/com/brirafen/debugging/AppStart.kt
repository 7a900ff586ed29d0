package com.brirafen.debugging

import android.app.Activity
import android.content.pm.PackageManager
import android.provider.Settings
import com.brirafen.debugging.view.LaunchActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowSettings

/**
 * The start (`mvn test -Dtest=AppStart`): launches the app the way Android's launcher does, on a
 * device where nothing is granted yet, does only the host's part that a user does (allowing the
 * permissions and the overlay when asked), lets the app go on by itself and saves a PNG of each
 * screen it shows under target/screens (drawn with real pixels where the pom's profile turns on
 * Robolectric's native graphics).
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1024dp-h600dp-land")
class AppStart {
    @Test
    fun start() {
        Host.denyOverlay()
        var activity: Activity = Host.launch(LaunchActivity::class.java,
            Host.app.packageManager.getLaunchIntentForPackage(Host.app.packageName))
        var screen = 1
        Host.screenshot(activity, "${screen++}-${activity.javaClass.simpleName}")
        var handled: Any? = null
        while (Host.waitFor(3000) {
                shadowOf(activity).lastRequestedPermission.let { it != null && it !== handled } ||
                    shadowOf(Host.app).peekNextStartedActivity() != null
            }) {
            val asked = shadowOf(activity).lastRequestedPermission
            if (asked != null && asked !== handled) {
                handled = asked
                println("allowing ${asked.requestedPermissions.joinToString()}")
                Host.allowAskedPermissions(activity)
                continue
            }
            val started = shadowOf(Host.app).nextStartedActivity
            // The permission dialog is the host's, answered above.
            if (started.action == PackageManager.ACTION_REQUEST_PERMISSIONS) continue
            if (started.action == Settings.ACTION_MANAGE_OVERLAY_PERMISSION) {
                println("allowing the overlay")
                ShadowSettings.setCanDrawOverlays(true)
                shadowOf(activity).receiveResult(started, Activity.RESULT_OK, null)
                continue
            }
            @Suppress("UNCHECKED_CAST")
            val cls = Class.forName(started.component!!.className) as Class<Activity>
            println("the app opens ${cls.simpleName}")
            activity = Host.launch(cls, started)
            Host.idle()
            Host.screenshot(activity, "${screen++}-${cls.simpleName}")
        }
        println("screens saved under target/screens")
    }
}
