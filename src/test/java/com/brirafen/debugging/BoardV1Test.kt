/*
 * Drives the single-type and multi-type board coding screens under Robolectric against board.py
 * processes started through Host.StandIn, checking list rows, dialogs, saved settings and the
 * state each board process reports. A test first calls ports(), which saves port settings, starts
 * DeviceControlService and waits for the board to open; only then does it launch a screen and
 * click through it. coded collects desk addresses from EventBus replies, but only once a test
 * registers this class. tearDown unregisters the class and resets Host.
 */
package com.brirafen.debugging

import android.app.Dialog
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.brirafen.debugging.bean.BoardCodingNumBean
import com.brirafen.debugging.utils.SaveDateUtils
import com.brirafen.debugging.utils.dialog.BoardTypeSelectDialog
import com.brirafen.debugging.view.board.deskbox.DeskBoxDebuggingActivity
import com.brirafen.debugging.view.board.service.DeviceControlService
import com.brirafen.debugging.view.board.v1.multitype.MultiTypeBoardActivity
import com.brirafen.debugging.view.board.v1.singletype.SingleTypeBoardActivity
import com.brirafen.devlib.DyControlCenter
import com.brirafen.devlib.bean.MainFlowCmdEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.util.Collections

/** The v1 board coding screens (single type, multi type) against stubs/board.py and DeviceControlService. */
@RunWith(RobolectricTestRunner::class)
class BoardV1Test {
    /**
     * Sends "state" to the board process and parses the reply as JSON; tests read entries keyed by
     * board number as a string, e.g. "2" with an "open" array or "3" with a "coded" flag.
     */
    private fun Host.StandIn.state() = JSONObject(ask("state"))
    /**
     * A synchronized set, so that onReply adding to it and the waitFor polling reading it need no
     * further locking.
     */
    private val coded = Collections.synchronizedSet(HashSet<Int>())

    @Subscribe
    fun onReply(event: MainFlowCmdEvent) {
        // Only replies with cmdType 14 are recorded, by deskAddressNo, so the first test can tell
        // whether desk 4 was ever asked for.
        if (event.cmdType == 14) coded.add(event.deskAddressNo)
    }

    @After
    fun tearDown() {
        // Runs after every test, including the ones that never registered this class.
        EventBus.getDefault().unregister(this)
        Host.reset()
    }

    /**
     * The arguments go straight to board.py; the first test reads "--desks 3 --fail 2" back as
     * three boards, with board 2 showing no coded boxes after the first run.
     */
    private fun board(vararg args: String) = Host.StandIn("board.py", *args)

    /** Saves ports and board counts as the port setup screen does and starts the service as it would. */
    private fun ports(vararg used: Pair<Host.StandIn, Int>) {
        // Port 1 is always selected and takes the first pair's port and board count.
        SaveDateUtils.serialPortSelect1(true); SaveDateUtils.serialPort1(used[0].first.port); SaveDateUtils.boardNum1(used[0].second)
        // Port 2 is selected only when a second pair is given; without one, its port and count
        // settings are left unchanged.
        SaveDateUtils.serialPortSelect2(used.size > 1); used.getOrNull(1)?.let { SaveDateUtils.serialPort2(it.first.port); SaveDateUtils.boardNum2(it.second) }
        SaveDateUtils.serialPortSelect3(false)
        // Closes any board opened earlier, so the isDeviceOpened wait below can only pass once the
        // service has opened the board with the settings just saved.
        DyControlCenter.getInstance().mBoard.closeAndReleaseBoard()
        Host.app.startService(Intent(Host.app, DeviceControlService::class.java))
        Host.runServices()
        assertTrue(Host.waitFor { DyControlCenter.getInstance().mBoard.isDeviceOpened() })
    }

    /**
     * The non-null assertion needs the row to be laid out already, which is why callers usually go
     * through texts first, since it idles.
     */
    private fun RecyclerView.row(position: Int): View = findViewHolderForAdapterPosition(position)!!.itemView
    private fun RecyclerView.texts(id: Int, rows: Int? = null): List<String> {
        Host.idle()
        // rows limits the read to the first rows, e.g. 3 of the 24 box rows; without it, every
        // adapter item is read.
        return (0 until (rows ?: adapter!!.itemCount)).map { row(it).findViewById<TextView>(id).text.toString() }
    }
    /**
     * Idles after taking the dialog so that its list is bound before any row is read.
     */
    private fun dialog(): Dialog = ShadowDialog.getLatestDialog().also { Host.idle() }
    private fun Dialog.click(id: Int) = findViewById<View>(id).performClick()
    /**
     * The expected codingNum text is the codingNum string followed by the count, e.g. count(24).
     */
    private fun count(n: Int) = Host.app.getString(R.string.codingNum) + n

    @Test
    fun singleTypeCodesBoardsInTurnStopsAfterTheLastOpensFailedBoardsAndBoxDebugging() {
        val board = board("--desks", "3", "--fail", "2")
        ports(board to 3)
        val single = Host.launch(SingleTypeBoardActivity::class.java)
        single.findViewById<View>(R.id.edit).performClick()
        val types = dialog()
        val grid = types.findViewById<RecyclerView>(R.id.recyclerView)
        // The type grid offers 24, 30 and 32 with the boardMouth suffix; clicking row 0 and
        // confirming saves 24 as the single box count.
        assertEquals(listOf(24, 30, 32).map { "$it" + single.getString(R.string.boardMouth) }, grid.texts(R.id.checkbox))
        grid.row(0).performClick()
        types.click(R.id.confirm)
        assertTrue(SaveDateUtils.boardBox24Select())
        assertEquals(24, SaveDateUtils.singleBoardBoxNum())

        single.findViewById<View>(R.id.init).performClick()
        // init disables itself once clicked.
        assertFalse(single.findViewById<View>(R.id.init).isEnabled)
        single.findViewById<View>(R.id.startCoding).performClick()
        val rows = single.findViewById<RecyclerView>(R.id.recyclerView)
        // A 15 s limit, because the three boards are coded one after another.
        assertTrue(Host.waitFor(15000) { rows.adapter!!.itemCount == 3 })
        // Board 2 shows 0 because board.py was started with "--fail 2".
        assertEquals(listOf(count(24), count(0), count(24)), rows.texts(R.id.codingNum))
        // After board 3 no board past the last one is asked for; the run waits for Stop.
        EventBus.getDefault().register(this)
        // A negative wait: the full 1.5 s must pass with no cmdType 14 reply for desk 4.
        assertFalse(Host.waitFor(1500) { 4 in coded })
        assertTrue(single.findViewById<View>(R.id.stopCoding).isEnabled)

        single.findViewById<View>(R.id.stopCoding).performClick()
        val failed = dialog()
        val failedRows = failed.findViewById<RecyclerView>(R.id.recyclerView)
        // Stop opens a dialog that lists only the failed boards, here board 2.
        assertEquals(listOf("2" + single.getString(R.string.lock_boardNo)), failedRows.texts(R.id.lock_boardNo))
        failedRows.row(0).performClick()
        // Clicking the failed row codes board 2 again; the board process then reports 24 opened
        // boxes, and row 1 of the main list updates as well.
        assertTrue(Host.waitFor(10000) { failedRows.texts(R.id.codingNum) == listOf(count(24)) })
        assertEquals(24, board.state().getJSONObject("2").getJSONArray("open").length())
        assertEquals(count(24), rows.texts(R.id.codingNum)[1])
        failed.click(R.id.cancel)
        Host.idle()

        single.findViewById<View>(R.id.mouthTest).performClick()
        val boxes = Host.next(DeskBoxDebuggingActivity::class.java)
        assertEquals("1" + single.getString(R.string.deskNo), boxes.findViewById<TextView>(R.id.deskNo).text.toString())
        val boxRows = boxes.findViewById<RecyclerView>(R.id.recyclerView)
        // One row per box of the saved 24-box type; only the first three rows are read.
        assertEquals(24, boxRows.adapter!!.itemCount)
        assertEquals(listOf("1", "2", "3"), boxRows.texts(R.id.txtNum, 3))
    }

    @Test
    fun multiTypeListsPortBoardsCodesOneBoardOnItsRowAndOpensBoxDebugging() {
        val port1 = board("--desks", "2")
        // Port 2's board process serves desks 3 and 4, so board numbers continue across ports.
        val port2 = board("--desks", "3-4")
        ports(port1 to 2, port2 to 2)
        val multi = Host.launch(MultiTypeBoardActivity::class.java)
        val rows1 = multi.findViewById<RecyclerView>(R.id.recyclerView1)
        val rows2 = multi.findViewById<RecyclerView>(R.id.recyclerView2)
        val label = multi.getString(R.string.lock_boardNo)
        assertEquals(listOf("1$label", "2$label"), rows1.texts(R.id.lock_boardNo))
        assertEquals(listOf("3$label", "4$label"), rows2.texts(R.id.lock_boardNo))
        // Port 3 was saved as unselected, so its row is hidden.
        assertEquals(View.GONE, multi.findViewById<View>(R.id.rlSerialPort3).visibility)

        multi.findViewById<View>(R.id.init).performClick()
        assertTrue(Host.toasted("编码初始化成功"))
        // Row 0 of port 2 is board 3; the dialog it opens starts the coding.
        rows2.row(0).performClick()
        dialog().click(R.id.startCoding)
        // While board 3 codes, board 1's dialog asks too and is refused; board 3's result stays on its row.
        rows1.row(0).performClick()
        // Taken without idling, so board 1's dialog is clicked while board 3 is still coding.
        ShadowDialog.getLatestDialog().click(R.id.startCoding)
        assertTrue(Host.waitFor(10000) { rows2.texts(R.id.codingNum)[0] == count(24) })
        // Board 3's coded row keeps its finished background, though board 1 was clicked last.
        assertEquals(R.drawable.bg_coding_item_select, shadowOf(rows2.row(0).background).createdFromResId)
        assertEquals(listOf(count(0), count(0)), rows1.texts(R.id.codingNum))
        assertTrue(port2.state().getJSONObject("3").getBoolean("coded"))
        multi.findViewById<View>(R.id.edit).performClick()
        dialog().click(R.id.confirm)
        // On this screen, edit first shows a different dialog; confirming that dialog opens the
        // BoardTypeSelectDialog.
        assertTrue(dialog() is BoardTypeSelectDialog)

        multi.findViewById<View>(R.id.mouthTest).performClick()
        val boxes = Host.next(DeskBoxDebuggingActivity::class.java)
        @Suppress("UNCHECKED_CAST")
        val handed = boxes.intent.getBundleExtra("bundle")!!.getSerializable("listCoding") as ArrayList<BoardCodingNumBean>
        assertEquals(listOf(1, 2, 3, 4), handed.map { it.deskNo })
        // handed[2] is board 3, the only coded board, whose logical boxes run from 1 to 24.
        assertEquals((1..24).toList(), handed[2].deskAddressBoxNo.map { it.logicDeskBox })
    }

    @Test
    fun boardTypeDialogSwitchesBetweenSingleAndMultiTypeScreens() {
        val single = Host.launch(SingleTypeBoardActivity::class.java)
        single.findViewById<View>(R.id.edit).performClick()
        var types = dialog()
        var grid = types.findViewById<RecyclerView>(R.id.recyclerView)
        grid.texts(R.id.checkbox)
        // Clicking row 0 and then row 1 selects two types, so confirm switches to the multi-type
        // screen.
        grid.row(0).performClick()
        Host.idle()
        grid.row(1).performClick()
        types.click(R.id.confirm)
        val multi = Host.next(MultiTypeBoardActivity::class.java)
        assertTrue(single.isFinishing)

        multi.findViewById<View>(R.id.edit).performClick()
        types = dialog()
        grid = types.findViewById(R.id.recyclerView)
        // The grid reopens with 24 and 30 selected; clicking row 1 clears 30 and leaves only 24,
        // so confirm returns to the single-type screen and saves 24.
        assertEquals(listOf(true, true, false), grid.texts(R.id.checkbox).indices.map { grid.row(it).findViewById<View>(R.id.checkbox).isSelected })
        grid.row(1).performClick()
        types.click(R.id.confirm)
        Host.next(SingleTypeBoardActivity::class.java)
        assertTrue(multi.isFinishing)
        assertEquals(24, SaveDateUtils.singleBoardBoxNum())
    }
}
