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
    /** stubs/idcard_reader.py holding the card [fields]. */
    private fun reader(vararg fields: String) = Host.StandIn("idcard_reader.py", *fields)

    /** The screen on a reader holding 张三's card, switched on until the card shows. */
    private fun readingFirstCard(reader: Host.StandIn): IDCardDebuggingActivity {
        SaveDateUtils.idCardSerialPort(reader.port)
        val screen = Host.launch(IDCardDebuggingActivity::class.java)
        screen.toggle()
        // shows() polls for up to Host.waitFor's default 5000 ms, so a slow first read fails here,
        // before the caller's own steps.
        assertTrue(screen.shows("张三", "110101199003078515"))
        return screen
    }

    @After
    fun tearDown() = Host.reset()

    private fun IDCardDebuggingActivity.text(id: Int) = findViewById<TextView>(id).text.toString()
    /**
     * Each label is matched with its string-resource prefix in front, as in
     * getString(R.string.name) + name, so a label showing only the prefix never matches; the
     * condition is checked again on each waitFor round.
     */
    private fun IDCardDebuggingActivity.shows(name: String, cardNo: String) = Host.waitFor {
        text(R.id.name) == getString(R.string.name) + name && text(R.id.cardNo) == getString(R.string.cardID) + cardNo
    }
    private fun IDCardDebuggingActivity.showsHead(): Boolean {
        // Compares pixels with the default_head image: true means no card photo has replaced the
        // placeholder.
        val head = BitmapFactory.decodeResource(resources, R.mipmap.default_head)
        return (findViewById<ImageView>(R.id.imgIdCard).drawable as BitmapDrawable).bitmap.sameAs(head)
    }
    private fun IDCardDebuggingActivity.toggle() = findViewById<View>(R.id.tbStationEnable).performClick()

    @Test
    fun switchingOnReadsTheCardAndANewCardAfterOffAndOn() {
        val reader = reader("name=张三", "id=110101199003078515")
        val screen = readingFirstCard(reader)
        // A decoded photo replaced the placeholder, and a currentHeadImg file was written under
        // BASE_PIC_PATH; orEmpty covers list() returning null when the directory is missing.
        assertFalse(screen.showsHead())
        assertTrue(File(IdCardControl.BASE_PIC_PATH).list().orEmpty().any { it.startsWith("currentHeadImg") })

        assertEquals("card 220102198501011234", reader.ask("card name=李四 id=220102198501011234"))
        screen.toggle()
        screen.toggle()
        assertTrue(screen.shows("李四", "220102198501011234"))
    }

    @Test
    fun noCardWithinTheReadTimeoutShowsTheFailure() {
        val reader = reader("name=张三", "id=110101199003078515")
        val screen = readingFirstCard(reader)
        // The "removed" answer confirms the reader holds no card, so the next read finds nothing.
        assertEquals("removed", reader.ask("remove"))
        screen.toggle()
        screen.toggle()
        // The screen reads for 10 s.
        assertTrue(Host.toasted("读取身份证失败", 15000))
        // On failure, both labels show the identifyFailed text after their prefixes, so it is
        // passed as both name and number.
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
        val second = reader("name=李四", "id=220102198501011234")
        val screen = readingFirstCard(reader("name=张三", "id=110101199003078515"))
        // offerPorts appends by reflection, so this port is the last row, at itemCount - 1.
        Host.offerPorts(screen, second.port)
        screen.findViewById<View>(R.id.lll_serialPort).performClick()
        val ports = ShadowDialog.getLatestDialog().findViewById<RecyclerView>(R.id.recyclerView)
        // Runs the looper so the dialog's list lays out its rows before a view holder is looked
        // up.
        Host.idle()
        ports.findViewHolderForAdapterPosition(ports.adapter!!.itemCount - 1)!!.itemView.performClick()
        assertTrue(screen.shows("李四", "220102198501011234"))
        assertEquals(second.port, SaveDateUtils.getIdCardSerialPort())

        // After the screen is destroyed, a fresh one restores the saved port, the switch turned
        // on, and a read from that port.
        Host.leave(screen)
        val again = Host.launch(IDCardDebuggingActivity::class.java)
        assertEquals(second.port, again.text(R.id.serialPort))
        assertTrue(again.findViewById<ToggleButton>(R.id.tbStationEnable).isToggleOn)
        assertTrue(again.shows("李四", "220102198501011234"))
    }
}
