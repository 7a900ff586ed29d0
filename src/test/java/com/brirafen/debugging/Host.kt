package com.brirafen.debugging

import android.app.Activity
import android.app.AppOpsManager
import android.app.Service
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.os.Process
import android.widget.TextView
import com.brameza.idcard.RemoteDecodeService
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.android.controller.ServiceController
import org.robolectric.shadows.ShadowSettings
import org.robolectric.shadows.ShadowToast
import java.io.File

/**
 * The host's part that Robolectric leaves out: it creates and starts the services the app starts
 * (and destroys them when the app stops them), starts the activities the app starts, and runs the
 * main looper while the app's own threads work.
 */
object Host {
    val app get() = RuntimeEnvironment.getApplication()
    private val services = HashMap<String, ServiceController<out Service>>()
    val activities = ArrayList<ActivityController<out Activity>>()
    private val standIns = ArrayList<StandIn>()

    /** A running stand-in device of stubs/ ([script] with [args]) on the pseudo-terminal [port]; reset stops it. */
    class StandIn(script: String, vararg args: String) {
        val log: File = File.createTempFile(script, ".log")
        private val process = ProcessBuilder(listOf("python3", "stubs/$script") + args).redirectError(log).start()
        private val out = process.inputStream.bufferedReader()
        val port: String = out.readLine()

        init {
            standIns.add(this)
        }

        fun send(line: String) = process.outputStream.run { write("$line\n".toByteArray()); flush() }

        /** Sends [line] and returns the stand-in's one-line answer. */
        fun ask(line: String): String = send(line).let { out.readLine() }

        fun stop() {
            process.destroy()
            log.delete()
        }
    }

    fun <T : Activity> launch(cls: Class<T>, intent: Intent? = null): T {
        bindDecodeService()
        val controller = Robolectric.buildActivity(cls, intent).setup()
        activities.add(controller)
        return controller.get()
    }

    /** Starts the activity the app asked for last, as Android would; it must be [cls]. */
    fun <T : Activity> next(cls: Class<T>): T {
        val intent = shadowOf(app).nextStartedActivity
        check(intent?.component?.className == cls.name) { "started ${intent?.component}, not ${cls.name}" }
        return launch(cls, intent)
    }

    /** Pauses, stops and destroys [activity], as leaving it for good does. */
    fun leave(activity: Activity) {
        val controller = activities.first { it.get() === activity }
        controller.pause().stop().destroy()
        activities.remove(controller)
        idle()
    }

    /** Android creates RemoteDecodeService when IdCardControl binds it; here the binder is handed over. */
    private fun bindDecodeService() {
        val component = ComponentName(app, RemoteDecodeService::class.java)
        services.getOrPut(component.className) { Robolectric.buildService(RemoteDecodeService::class.java).create() }
            .let { shadowOf(app).setComponentNameAndServiceForBindService(component, it.get().onBind(Intent())) }
    }

    @Suppress("UNCHECKED_CAST")
    fun runServices() {
        val shadow = shadowOf(app)
        while (true) {
            val intent = shadow.nextStartedService ?: break
            val cls = Class.forName(intent.component!!.className) as Class<Service>
            services.getOrPut(cls.name) { Robolectric.buildService(cls, intent).create() }
                .withIntent(intent).startCommand(0, 1)
        }
        while (true) {
            val intent = shadow.nextStoppedService ?: break
            services.remove(intent.component!!.className)?.destroy()
        }
    }

    /** The user's part when the app asks for permissions: all of them are allowed. */
    fun allowAskedPermissions(activity: Activity) {
        val asked = shadowOf(activity).lastRequestedPermission
        shadowOf(app).grantPermissions(*asked.requestedPermissions)
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
            IntArray(asked.requestedPermissions.size) { PackageManager.PERMISSION_GRANTED })
    }

    /** A fresh device: this app may not draw overlays until the user allows it in settings. */
    fun denyOverlay() {
        val appOps = app.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_SYSTEM_ALERT_WINDOW, Process.myUid(), app.packageName, AppOpsManager.MODE_ERRORED)
        ShadowSettings.setCanDrawOverlays(false)
    }

    /**
     * A pseudo-terminal is no serial node that SerialPortFinder lists, so the stand-ins' [ports] join the
     * list [screen] found, as if the machine had them as serial ports.
     */
    @Suppress("UNCHECKED_CAST")
    fun offerPorts(screen: Activity, vararg ports: String) {
        (screen.javaClass.getDeclaredField("serialPortList").apply { isAccessible = true }.get(screen) as ArrayList<String>)
            .addAll(ports)
    }

    fun isRunning(cls: Class<out Service>) = services.containsKey(cls.name)

    fun idle() {
        runServices()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Runs the main looper until [cond] holds; false when [timeoutMs] passed first. */
    fun waitFor(timeoutMs: Long = 5000, cond: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            idle()
            if (cond()) return true
            if (System.currentTimeMillis() > end) return false
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20))
        }
    }

    /** The text of the app's latest toast (ToastUtils shows it in layout_toast). */
    fun toast(): String? =
        ShadowToast.getLatestToast()?.view?.findViewById<TextView>(R.id.toast)?.text?.toString()

    fun toasted(text: String, timeoutMs: Long = 5000) = waitFor(timeoutMs) { toast() == text }

    /** Saves what [activity] shows as target/screens/[name].png. */
    fun screenshot(activity: Activity, name: String) {
        val view = activity.window.decorView
        val bitmap = Bitmap.createBitmap(view.width.coerceAtLeast(1), view.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        val dir = File("target/screens").apply { mkdirs() }
        File(dir, "$name.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    /** Leaves every activity still open, destroys the services and stops the stand-ins. */
    fun reset() {
        activities.forEach { runCatching { it.pause().stop().destroy() } }
        activities.clear()
        services.values.forEach { it.destroy() }
        services.clear()
        standIns.forEach { it.stop() }
        standIns.clear()
    }
}
