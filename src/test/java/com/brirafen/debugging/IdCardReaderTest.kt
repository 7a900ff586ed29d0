package com.brirafen.debugging

import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.brirafen.debugging.utils.SaveDateUtils
import com.brirafen.debugging.view.IDCardDebuggingActivity
import com.brirafen.debugging.widget.ToggleButton
import com.brirafen.devlib.idcard.IdCardControl
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import java.io.File

@RunWith(RobolectricTestRunner::class)
class IdCardReaderTest {
    private val readers = ArrayList<Process>()

    /** stubs/idcard_reader.py holding the card [fields]; [port] is its pseudo-terminal. */
    private inner class Reader(vararg fields: String) {
        val process: Process = ProcessBuilder(listOf("python3", "stubs/idcard_reader.py") + fields).start().also { readers.add(it) }
        private val out = process.inputStream.bufferedReader()
        val port: String = out.readLine()
        fun say(line: String): String = process.outputStream.run { write("$line\n".toByteArray()); flush(); out.readLine() }
    }

    @After
    fun tearDown() {
        Host.activities.toList().forEach { Host.leave(it.get()) }
        Host.reset()
        readers.forEach { it.destroy() }
    }

    private fun IDCardDebuggingActivity.text(id: Int) = findViewById<TextView>(id).text.toString()
    private fun IDCardDebuggingActivity.shows(name: String, cardNo: String) = Host.waitFor {
        text(R.id.name) == getString(R.string.name) + name && text(R.id.cardNo) == getString(R.string.cardID) + cardNo
    }
    private fun IDCardDebuggingActivity.showsHead(): Boolean {
        val head = BitmapFactory.decodeResource(resources, R.mipmap.default_head)
        return (findViewById<ImageView>(R.id.imgIdCard).drawable as BitmapDrawable).bitmap.sameAs(head)
    }
    private fun IDCardDebuggingActivity.toggle() = findViewById<View>(R.id.tbStationEnable).performClick()

    @Test
    fun switchingOnReadsTheCardAndANewCardAfterOffAndOn() {
        val reader = Reader("name=张三", "id=110101199003078515")
        SaveDateUtils.idCardSerialPort(reader.port)
        val screen = Host.launch(IDCardDebuggingActivity::class.java)
        screen.toggle()
        assertTrue(screen.shows("张三", "110101199003078515"))
        assertFalse(screen.showsHead())
        assertTrue(File(IdCardControl.BASE_PIC_PATH).list().orEmpty().any { it.startsWith("currentHeadImg") })

        assertEquals("card 220102198501011234", reader.say("card name=李四 id=220102198501011234"))
        screen.toggle()
        screen.toggle()
        assertTrue(screen.shows("李四", "220102198501011234"))
    }

    @Test
    fun noCardWithinTheReadTimeoutShowsTheFailure() {
        val reader = Reader("name=张三", "id=110101199003078515")
        SaveDateUtils.idCardSerialPort(reader.port)
        val screen = Host.launch(IDCardDebuggingActivity::class.java)
        screen.toggle()
        assertTrue(screen.shows("张三", "110101199003078515"))
        assertEquals("removed", reader.say("remove"))
        screen.toggle()
        screen.toggle()
        // The screen reads for 10 s.
        assertTrue(Host.toasted("读取身份证失败", 15000))
        val failed = screen.getString(R.string.identifyFailed)
        assertTrue(screen.shows(failed, failed))
        assertTrue(screen.showsHead())
    }

    @Test
    fun switchingOnWithoutAPortAsksForOne() {
        val screen = Host.launch(IDCardDebuggingActivity::class.java)
        // With no port saved and none found the label stays empty (this machine may have serial ports).
        screen.findViewById<TextView>(R.id.serialPort).text = ""
        screen.toggle()
        assertTrue(Host.toasted("请选择串口"))
    }

    @Test
    fun aPickedPortIsSavedReadFromAndComesBackWithTheSwitch() {
        val first = Reader("name=张三", "id=110101199003078515")
        val second = Reader("name=李四", "id=220102198501011234")
        SaveDateUtils.idCardSerialPort(first.port)
        val screen = Host.launch(IDCardDebuggingActivity::class.java)
        screen.toggle()
        assertTrue(screen.shows("张三", "110101199003078515"))

        // A pseudo-terminal is no serial node the port finder lists, so the second reader's joins the list it found.
        IDCardDebuggingActivity::class.java.getDeclaredField("serialPortList").apply { isAccessible = true }
            .let { @Suppress("UNCHECKED_CAST") (it.get(screen) as ArrayList<String>).add(second.port) }
        screen.findViewById<View>(R.id.lll_serialPort).performClick()
        val ports = ShadowDialog.getLatestDialog().findViewById<RecyclerView>(R.id.recyclerView)
        Host.idle()
        ports.findViewHolderForAdapterPosition(ports.adapter!!.itemCount - 1)!!.itemView.performClick()
        assertTrue(screen.shows("李四", "220102198501011234"))
        assertEquals(second.port, SaveDateUtils.getIdCardSerialPort())

        Host.leave(screen)
        val again = Host.launch(IDCardDebuggingActivity::class.java)
        assertEquals(second.port, again.text(R.id.serialPort))
        assertTrue(again.findViewById<ToggleButton>(R.id.tbStationEnable).isToggleOn)
        assertTrue(again.shows("李四", "220102198501011234"))
    }
}
