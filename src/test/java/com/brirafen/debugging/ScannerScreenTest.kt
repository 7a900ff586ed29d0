package com.brirafen.debugging

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.brirafen.debugging.utils.SaveDateUtils
import com.brirafen.debugging.view.CodeScannerDebuggingActivity
import com.brirafen.debugging.widget.ToggleButton
import com.brirafen.devlib.DyControlCenter
import com.brirafen.devlib.api.IScanListener
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.util.Collections
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/** The scanner screen against stubs/scanner.py, through SerialPort, IOReadSeriaPort, ScanControl and ScanIOProtocol. */
@RunWith(RobolectricTestRunner::class)
class ScannerScreenTest {
    @After
    fun tearDown() = Host.reset()

    /** Starts the scanner stand-in; returns its port and a function that scans a code on it. */
    private fun startScanner(): Pair<String, (String) -> Unit> =
        Host.StandIn("scanner.py").let { scanner -> scanner.port to { code: String -> scanner.send(code) } }

    private fun launch() = Host.launch(CodeScannerDebuggingActivity::class.java)
    private val CodeScannerDebuggingActivity.switch get() = findViewById<ToggleButton>(R.id.tbStationEnable)
    /**
     * The text must match exactly; a shorter timeout is passed when checking that a code does not
     * appear.
     */
    private fun CodeScannerDebuggingActivity.shows(code: String, timeoutMs: Long = 5000) =
        Host.waitFor(timeoutMs) { findViewById<TextView>(R.id.showTips).text.toString() == code }

    @Test
    fun switchOnReadsCodesAndSwitchOffClosesThePort() {
        val (port, scan) = startScanner()
        // Saved before launch so the switch opens this port.
        SaveDateUtils.scanSerialPort(port)
        val screen = launch()
        screen.switch.performClick()
        assertTrue(Host.toasted("扫码器打开成功"))
        assertTrue(screen.switch.isToggleOn)
        scan("6901234567892")
        assertTrue(screen.shows("6901234567892"))
        scan("ABC-42")
        assertTrue(screen.shows("ABC-42"))

        // Turning the switch off closes the port, so a code sent afterwards never reaches the
        // label; 1500 ms bounds that check.
        screen.switch.performClick()
        assertFalse(screen.switch.isToggleOn)
        scan("LATE-1")
        assertFalse(screen.shows("LATE-1", 1500))
    }

    @Test
    fun listenerRegisteredWhileACodeIsDeliveredLosesNoCode() {
        val (port, scan) = startScanner()
        SaveDateUtils.scanSerialPort(port)
        val screen = launch()
        screen.switch.performClick()
        // Two more listeners: the first that a code reaches waits until another one has registered.
        val got = Collections.synchronizedList(ArrayList<String?>())
        // reached opens when the waiting listener first gets the code; registered keeps that
        // delivery waiting until the late listener is in.
        val reached = CountDownLatch(1)
        val registered = CountDownLatch(1)
        val waiting = object : IScanListener {
            override fun onScanResultCallback(data: String?) {
                got.add(data)
                reached.countDown()
                // The 5 s bound keeps the test from hanging if registration never completes.
                registered.await(5, TimeUnit.SECONDS)
            }
        }
        val scanner = DyControlCenter.instance.mScanner
        // The same listener under two keys, so LIVE-1 should reach it twice.
        listOf("first", "second").forEach { scanner.registerReceiver(it, waiting, 0) }
        scan("LIVE-1")
        assertTrue(reached.await(5, TimeUnit.SECONDS))
        // Registered while a delivery is still waiting inside the listener.
        scanner.registerReceiver("late", object : IScanListener { override fun onScanResultCallback(data: String?) {} }, 0)
        registered.countDown()
        assertTrue(screen.shows("LIVE-1"))
        // Both registrations got LIVE-1; neither was lost to the registration made during
        // delivery.
        assertTrue(Host.waitFor { got == listOf("LIVE-1", "LIVE-1") })
    }

    @Test
    fun switchOnWithoutAPortOrWithABadPortLeavesTheScannerOff() {
        val screen = launch()
        // The line is empty when no port was saved and the machine has no serial port; this machine may have one.
        screen.findViewById<TextView>(R.id.serialPort).text = ""
        screen.switch.performClick()
        assertTrue(Host.toasted("请选择串口"))
        assertFalse(screen.switch.isToggleOn)
        // With no port, the scanner was never opened.
        assertFalse(DyControlCenter.instance.mScanner.isScanOpened())
        // Left for good so the next launch is the only screen on show.
        Host.leave(screen)

        // A file that is not a terminal: the native open cannot set it up.
        SaveDateUtils.scanSerialPort(File.createTempFile("notaport", null).apply { deleteOnExit() }.path)
        val bad = launch()
        bad.switch.performClick()
        // Opening fails on the non-terminal file; the failure toast shows and the switch stays
        // off.
        assertTrue(Host.toasted("扫码器打开失败"))
        assertFalse(bad.switch.isToggleOn)
    }

    @Test
    fun portPickedInTheDialogIsSavedOpenedAndRestoredOnReturn() {
        val (port, scan) = startScanner()
        val screen = launch()
        Host.offerPorts(screen, port)
        screen.findViewById<View>(R.id.lll_serialPort).performClick()
        val list = ShadowDialog.getLatestDialog().findViewById<RecyclerView>(R.id.recyclerView)
        // Runs the looper so the dialog's list lays out its rows before a view holder is looked
        // up.
        Host.idle()
        list.findViewHolderForAdapterPosition(list.adapter!!.itemCount - 1)!!.itemView.performClick()
        assertTrue(Host.toasted("扫码器打开成功"))
        // Picking a row saves the port as well as opening it.
        assertEquals(port, SaveDateUtils.getScanSerialPort())
        scan("PICKED-1")
        assertTrue(screen.shows("PICKED-1"))
        Host.leave(screen)

        val again = launch()
        assertEquals(port, again.findViewById<TextView>(R.id.serialPort).text.toString())
        // The new screen restores the saved port and turns itself on, so a scan arrives without
        // any click.
        assertTrue(again.switch.isToggleOn)
        scan("BACK-2")
        assertTrue(again.shows("BACK-2"))
    }
}
