/*
 * Robolectric tests of the app's entry path. The launch screen asks for permissions and the
 * overlay right, then opens login. The login keypad types, deletes and checks the password. The
 * main menu opens each screen, and two screens are checked to inflate. The tests rely on Host's
 * helpers to start activities, take the next started one, wait for a condition and read toasts.
 */
package com.brirafen.debugging

import android.Manifest
import android.app.Activity
import android.provider.Settings
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.brirafen.debugging.view.CameraDebuggingActivity
import com.brirafen.debugging.view.CodeScannerDebuggingActivity
import com.brirafen.debugging.view.IDCardDebuggingActivity
import com.brirafen.debugging.view.LaunchActivity
import com.brirafen.debugging.view.LoginActivity
import com.brirafen.debugging.view.MainActivity
import com.brirafen.debugging.view.NetWorkDebuggingActivity
import com.brirafen.debugging.view.VersionInformationActivity
import com.brirafen.debugging.view.board.serialportselect.BoardDebuggingActivity
import com.brirafen.debugging.view.board.v3.CodingV3Activity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowSettings

@RunWith(RobolectricTestRunner::class)
class AppFlowTest {
    /**
     * JUnit runs this after every test, including one stopped early by a failed assertion, so
     * Host.reset is always reached.
     */
    @After
    fun tearDown() = Host.reset()

    /**
     * findViewHolderForAdapterPosition gives null for a row that is not yet laid out, and !! would
     * turn that into a test failure, so the test idles first.
     */
    private fun RecyclerView.clickItem(position: Int) {
        Host.idle()
        findViewHolderForAdapterPosition(position)!!.itemView.performClick()
    }

    @Test
    fun launchAsksPermissionsAndOverlayThenOpensLogin() {
        // The device starts without the overlay right, so the launch has to send the user to its
        // settings screen.
        Host.denyOverlay()
        val launcher = Host.app.packageManager.getLaunchIntentForPackage(Host.app.packageName)
        val launch = Host.launch(LaunchActivity::class.java, launcher)
        assertTrue(shadowOf(launch).lastRequestedPermission.requestedPermissions.contains(Manifest.permission.CAMERA))
        // An interrupted request answers with no results: that grants nothing, so the app shows its missing-permission prompt.
        launch.onRequestPermissionsResult(1, arrayOf(), IntArray(0))
        Host.idle()
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        ShadowDialog.getLatestDialog().dismiss()
        // Granting the asked permissions is what leads the launch screen to request the overlay
        // settings screen checked next.
        Host.allowAskedPermissions(launch)

        // The overlay right is asked in settings; granting it there and coming back goes on to login.
        val settings = shadowOf(launch).nextStartedActivityForResult
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, settings.intent.action)
        ShadowSettings.setCanDrawOverlays(true)
        // Earlier starts are cleared, so the next started activity seen afterwards is the one
        // caused by this result.
        shadowOf(Host.app).clearNextStartedActivities()
        shadowOf(launch).receiveResult(settings.intent, Activity.RESULT_OK, null)
        // Opening login may not follow the result at once, so the test polls until some activity
        // has been started.
        assertTrue(Host.waitFor { shadowOf(Host.app).peekNextStartedActivity() != null })
        Host.next(LoginActivity::class.java)
        // The launch screen closes itself after handing over to login.
        assertTrue(launch.isFinishing)
    }

    @Test
    fun loginKeypadTypesDeletesAndChecksThePassword() {
        val login = Host.launch(LoginActivity::class.java)
        val keypad = login.findViewById<RecyclerView>(R.id.recyclerView)
        val field = login.findViewById<TextView>(R.id.et_password)
        // Pressing login with an empty field is refused with the please_pwd toast.
        login.findViewById<TextView>(R.id.login).performClick()
        assertTrue(Host.toasted(login.getString(R.string.please_pwd)))

        // Keypad positions: 0-8 type digits 1-9, 9 types '.', 10 types '0' and 11 deletes the last
        // character. So 0, 9, 11 leaves "1".
        keypad.clickItem(0)
        assertTrue(Host.waitFor { field.text.toString() == "1" })
        keypad.clickItem(9)
        assertTrue(Host.waitFor { field.text.toString() == "1." })
        keypad.clickItem(11)
        assertTrue(Host.waitFor { field.text.toString() == "1" })
        login.findViewById<TextView>(R.id.login).performClick()
        assertTrue(Host.toasted(login.getString(R.string.pwd_error)))

        // The field is cleared directly so the wrong "1" is not left in front of the real
        // password.
        field.text = ""
        for (c in login.getString(R.string.password)) {
            val before = field.text.length
            // A digit c maps to position c - '1'. For example, '7' - '1' is 6, the seventh key.
            keypad.clickItem(if (c == '.') 9 else if (c == '0') 10 else c - '1')
            assertTrue(Host.waitFor { field.text.length == before + 1 })
        }
        login.findViewById<TextView>(R.id.login).performClick()
        // The right password opens the main menu and closes login.
        Host.next(MainActivity::class.java)
        assertTrue(login.isFinishing)
    }

    @Test
    fun mainMenuOpensEachScreenAndExits() {
        val main = Host.launch(MainActivity::class.java)
        val menu = main.findViewById<RecyclerView>(R.id.mainRecyclerView)
        Host.idle()
        // The menu has five entries, and its first row's icon is bound to a drawable.
        assertEquals(5, menu.adapter!!.itemCount)
        val first = menu.findViewHolderForAdapterPosition(0)!!.itemView
        assertNotNull((first.findViewById<ImageView>(R.id.img)).drawable)

        // Screens in menu order. Position 3 is null because the camera entry needs a permission
        // step, which is handled after the loop.
        val screens = listOf(BoardDebuggingActivity::class.java, CodeScannerDebuggingActivity::class.java,
            IDCardDebuggingActivity::class.java, null, NetWorkDebuggingActivity::class.java)
        for ((position, screen) in screens.withIndex()) {
            if (screen == null) continue
            menu.clickItem(position)
            Host.leave(Host.next(screen))
        }
        // The camera entry opens its screen only once the camera permission is granted.
        menu.clickItem(3)
        // The camera entry first requests the permission, and granting it is what opens the camera
        // screen.
        Host.allowAskedPermissions(main)
        Host.leave(Host.next(CameraDebuggingActivity::class.java))

        main.findViewById<TextView>(R.id.exitApp).performClick()
        // exitApp closes the main menu itself.
        assertTrue(main.isFinishing)
    }

    @Test
    fun versionAndCodingV3ScreensShowTheirLayout() {
        // These two screens are only checked to start and inflate. Nothing inside them is
        // asserted.
        assertNotNull(Host.launch(VersionInformationActivity::class.java).window.decorView)
        assertNotNull(Host.launch(CodingV3Activity::class.java).findViewById(android.R.id.content))
    }
}
