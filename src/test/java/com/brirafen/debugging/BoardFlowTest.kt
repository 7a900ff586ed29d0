/*
 * Robolectric tests of the lock-control board screens and DeviceControlService. Each test runs
 * against one or two board.py processes reached through Host.StandIn, whose port the app opens.
 * Tests save port groups the way the port screen does, then drive desk selection, coding and box
 * debugging by clicks. They check both the app's rows and the JSON state board.py reports for each
 * desk (open boxes, coded, matched, light). Service replies reach the test over EventBus and are
 * gathered in replies. tearDown unregisters, closes the board and resets Host, in that order.
 */
package com.brirafen.debugging

import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.brirafen.debugging.bean.BoardCodingNumBean
import com.brirafen.debugging.utils.SaveDateUtils
import com.brirafen.debugging.view.MainActivity
import com.brirafen.debugging.view.board.deskbox.DeskBoxDebuggingActivity
import com.brirafen.debugging.view.board.serialportselect.BoardDebuggingActivity
import com.brirafen.debugging.view.board.service.DeviceControlService
import com.brirafen.debugging.view.board.v2.newcoding.NewCodingActivity
import com.brirafen.debugging.view.board.v2.selectdesk.SelectDeskCodingActivity
import com.brirafen.debugging.widget.ToggleButton
import com.brirafen.devlib.DyControlCenter
import com.brirafen.devlib.bean.BoardDriveEvent
import com.brirafen.devlib.bean.CmdPackage
import com.brirafen.devlib.bean.MainFlowCmdEvent
import com.brirafen.devlib.board.queue.BoardQueueManager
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
import java.time.Duration
import java.util.Collections

/** The lock-control board screens and the board service, against stubs/board.py. */
@RunWith(RobolectricTestRunner::class)
class BoardFlowTest {
    /** A running stubs/board.py: the pty it offers, its stdin commands, its state and its log. */
    private fun Host.StandIn.desk(n: Int): JSONObject = JSONObject(ask("state")).getJSONObject("$n")
    /**
     * Reads board.py's open array for desk n into a list of box numbers in the order given. For
     * example, [3] becomes listOf(3).
     */
    private fun Host.StandIn.open(n: Int) = desk(n).getJSONArray("open").let { a -> List(a.length()) { a.getInt(it) } }

    /**
     * Synchronized because the subscriber may add replies on the thread that posts them while the
     * test thread reads them with any and count.
     */
    private val replies = Collections.synchronizedList(ArrayList<MainFlowCmdEvent>())

    /**
     * Each call starts its own board.py with the given arguments, so two calls give two ports that
     * the two port groups can use.
     */
    private fun board(vararg args: String) = Host.StandIn("board.py", *args)

    @After
    fun tearDown() {
        // Not every test registers, so the check keeps one tearDown for all of them.
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this)
        // The board is closed before Host.reset so the app's port is not left open on a finished
        // test's board.py.
        DyControlCenter.getInstance().mBoard.closeAndReleaseBoard()
        Host.reset()
    }

    @Subscribe
    fun onReply(event: MainFlowCmdEvent) {
        replies.add(event)
    }

    /**
     * Shorthand for string resources with format arguments, e.g. s(R.string.select_serialPort, 2).
     */
    private fun s(id: Int, vararg args: Any) = Host.app.getString(id, *args)

    /** Saves port groups as BoardDebuggingActivity does: each pair is a port and its board count. */
    private fun savePorts(group1: Pair<String, Int>?, group2: Pair<String, Int>? = null) {
        // Both switches are always written. A null group is saved as off, and its stored port and
        // board count are left untouched.
        SaveDateUtils.serialPortSelect1(group1 != null)
        SaveDateUtils.serialPortSelect2(group2 != null)
        group1?.let { SaveDateUtils.serialPort1(it.first); SaveDateUtils.boardNum1(it.second) }
        group2?.let { SaveDateUtils.serialPort2(it.first); SaveDateUtils.boardNum2(it.second) }
    }

    /** The row at [position] as drawn: a pending layout gets its frame first. */
    private fun RecyclerView.row(position: Int): View {
        // A layout pass is forced only when the row is not ready. Scrolling brings an offscreen
        // row into the laid-out range, and idling 17 ms (about one 60 Hz frame) lets the queued
        // frame run.
        if (isLayoutRequested || hasPendingAdapterUpdates() || findViewHolderForAdapterPosition(position) == null) {
            scrollToPosition(position)
            Host.idle()
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(17))
        }
        return findViewHolderForAdapterPosition(position)!!.itemView
    }

    /** Every row of the list as drawn, read after one frame. */
    private fun RecyclerView.rows(): List<View> {
        Host.idle()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(17))
        // Rows already bound are used as they are. Any row outside the laid-out range falls back
        // to row(), which scrolls to it first.
        return List(adapter!!.itemCount) { findViewHolderForAdapterPosition(it)?.itemView ?: row(it) }
    }

    /** Clicks after the app's shared fast-click guard (CommonHelper.isFastClick, up to 500 ms) passed. */
    private fun press(view: View) {
        // Real time is slept because the guard measures elapsed time between clicks. 550 ms leaves
        // a margin, so a press right after another is not dropped.
        Thread.sleep(550)
        view.performClick()
        Host.idle()
    }

    /**
     * Both SelectDialog and SelectDeskBoxNoDialog hold their list under R.id.recyclerView, so the
     * latest dialog's list is the one just opened.
     */
    private fun dialogList() = ShadowDialog.getLatestDialog().findViewById<RecyclerView>(R.id.recyclerView)

    /** Picks [item] in the SelectDialog opened by clicking [opener]. */
    private fun pick(opener: View, item: String) {
        press(opener)
        val list = dialogList()
        // If no row shows item, first throws NoSuchElementException, which fails the test at the
        // pick.
        val position = (0 until list.adapter!!.itemCount).first {
            list.row(it).findViewById<TextView>(R.id.tvSerialPort).text == item
        }
        list.row(position).performClick()
        Host.idle()
    }

    /** Picks [box] boxes in the SelectDeskBoxNoDialog opened by clicking [opener] and confirms. */
    private fun pickBoxCount(opener: View, box: Int) {
        press(opener)
        // Rows are 0-based, so picking 16 boxes clicks row 15.
        dialogList().row(box - 1).findViewById<View>(R.id.txtNum).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.confirm).performClick()
        Host.idle()
    }

    /** Desk rows of a desk-selection or coding list as "desk/boxes". */
    private fun desks(list: RecyclerView) = list.rows().mapNotNull { row ->
        row.findViewById<TextView>(R.id.lock_boardNo)?.let { desk ->
            desk.text.removeSuffix(s(R.string.lock_boardNo)).toString() + "/" +
                row.findViewById<TextView>(R.id.deskBoxNo).text.removePrefix(s(R.string.deskBoxNo))
        }
    }

    /**
     * Reads the text of view id in the row at position, after row() has made sure that row is laid
     * out.
     */
    private fun text(list: RecyclerView, position: Int, id: Int) = list.row(position).findViewById<TextView>(id).text.toString()

    @Test
    fun portSetupSavesTheGroupsAndChecksThemBeforeTheNextStep() {
        val a = board()
        val b = board()
        val screen = Host.launch(BoardDebuggingActivity::class.java)
        Host.offerPorts(screen, a.port, b.port)
        val next = screen.findViewById<View>(R.id.other)
        // Switch 1 starts on, so the first press below turns it off and leaves no port open for
        // Next.
        assertTrue(screen.findViewById<ToggleButton>(R.id.serialPort_switch).isToggleOn)

        press(screen.findViewById(R.id.serialPort_switch))
        press(next)
        assertTrue(Host.toasted(s(R.string.please_open_serialPort)))
        press(screen.findViewById(R.id.serialPort_switch2))
        press(next)
        // With group 2 switched on but no port picked, the toast names group 2 by its number.
        assertTrue(Host.toasted(s(R.string.select_serialPort, 2)))

        pick(screen.findViewById(R.id.ll_serialPort2), b.port)
        pick(screen.findViewById(R.id.ll_lockControlBoardModify2), "1")
        press(screen.findViewById(R.id.serialPort_switch))
        pick(screen.findViewById(R.id.ll_serialPort), b.port)
        press(next)
        // Both groups on the same port b is refused with serialPortTip.
        assertTrue(Host.toasted(s(R.string.serialPortTip)))
        pick(screen.findViewById(R.id.ll_serialPort), a.port)
        pick(screen.findViewById(R.id.ll_lockControlBoardModify), "2")
        press(next)
        // Distinct ports with 2 and 1 boards pass the check and go on to desk selection.
        assertEquals(SelectDeskCodingActivity::class.java.name, shadowOf(Host.app).nextStartedActivity.component!!.className)

        Host.leave(screen)
        val again = Host.launch(BoardDebuggingActivity::class.java)
        // A fresh screen reloads what the first one saved: each group's port and board count.
        assertEquals(listOf(a.port, "2", b.port, "1"), listOf(R.id.serialPort, R.id.lockControlBoardNum,
            R.id.serialPort2, R.id.lockControlBoardNum2).map { again.findViewById<TextView>(it).text.toString() })
        // Group 3 was never switched on, so its switch stays off.
        assertEquals(listOf(true, true, false), listOf(R.id.serialPort_switch, R.id.serialPort_switch2,
            R.id.serialPort_switch3).map { again.findViewById<ToggleButton>(it).isToggleOn })
    }

    @Test
    fun deskSelectionAddsDeletesAndResizesDesksThenStartsCoding() {
        val a = board("--desks", "2")
        val b = board("--desks", "3-3")
        // Port a carries 2 desks and port b 1. Desk numbers run on across ports, so b's desk is 3.
        savePorts(a.port to 2, b.port to 1)
        val screen = Host.launch(SelectDeskCodingActivity::class.java)
        val port1 = screen.findViewById<RecyclerView>(R.id.recyclerView1)
        val port2 = screen.findViewById<RecyclerView>(R.id.recyclerView2)
        // Every desk starts at 24 boxes.
        assertEquals(listOf("1/24", "2/24"), desks(port1))
        assertEquals(listOf("3/24"), desks(port2))

        // tvAdd on the row after port 1's desks adds desk 3 there, which shifts port 2's desk from
        // 3 to 4.
        press(port1.row(2).findViewById(R.id.tvAdd))
        assertEquals(listOf("1/24", "2/24", "3/24"), desks(port1))
        assertEquals(listOf("4/24"), desks(port2))
        // tvAdd on row 4 removes the added desk again, and port 2's desk goes back to 3.
        press(port1.row(4).findViewById(R.id.tvAdd))
        assertEquals(listOf("1/24", "2/24"), desks(port1))
        assertEquals(listOf("3/24"), desks(port2))

        // Desk 2's count is set from its own row, while port 2's desk is set through modifyBoxNo2.
        pickBoxCount(port1.row(1).findViewById(R.id.constraint), 16)
        pickBoxCount(screen.findViewById(R.id.modifyBoxNo2), 32)
        assertEquals(listOf("1/24", "2/16"), desks(port1))
        assertEquals(listOf("3/32"), desks(port2))

        press(screen.findViewById(R.id.confirm))
        // Confirm starts DeviceControlService before it opens coding.
        assertTrue(Host.isRunning(DeviceControlService::class.java))
        val intent = shadowOf(Host.app).nextStartedActivity
        assertEquals(NewCodingActivity::class.java.name, intent.component!!.className)
        @Suppress("UNCHECKED_CAST", "DEPRECATION")
        val list = intent.getBundleExtra("bundle")!!.getSerializable("listCoding") as ArrayList<BoardCodingNumBean>
        // Coding receives every desk of both ports in desk order, each with its chosen box count.
        assertEquals(listOf("1/24", "2/16", "3/32"), list.map { "${it.deskNo}/${it.boxCount}" })
    }

    /** Opens desk selection on the saved ports, sets desk [desk]'s box count when given, and confirms into coding. */
    private fun openCoding(desk: Int = 0, boxes: Int = 0): NewCodingActivity {
        val select = Host.launch(SelectDeskCodingActivity::class.java)
        // desk is 1-based and looked up in port 1's list only.
        if (desk > 0) pickBoxCount(select.findViewById<RecyclerView>(R.id.recyclerView1).row(desk - 1).findViewById(R.id.constraint), boxes)
        press(select.findViewById(R.id.confirm))
        return Host.next(NewCodingActivity::class.java)
    }

    private fun status(list: RecyclerView, desk: Int) = text(list, desk - 1, R.id.wait_matching)

    @Test
    fun codingCodesEachDeskStopsResumesMatchesAndClears() {
        // Board a's desks have 24 and 16 boxes, matching the 16 that openCoding(2, 16) sets for
        // desk 2.
        val a = board("--desks", "2", "--boxes", "24,16")
        val b = board("--desks", "3-3", "--fail", "3")
        savePorts(a.port to 2, b.port to 1)
        // Registered before coding, so the stop reply (cmdType 14) and the matching replies are
        // all caught.
        EventBus.getDefault().register(this)
        val coding = openCoding(2, 16)
        val list = coding.findViewById<RecyclerView>(R.id.recyclerView)
        press(coding.findViewById(R.id.init))
        // Coding is initialised before it is started.
        assertTrue(Host.toasted("编码初始化成功"))

        // The first coding reply comes with a bad CRC: the desk is asked again.
        a.send("badcrc")
        press(coding.findViewById(R.id.startCoding))
        // 15 s leaves room for the desk to be asked again after the bad CRC.
        assertTrue(Host.waitFor(15000) { status(list, 1) == s(R.string.match_success) })
        assertEquals(s(R.string.codingNum) + "24", text(list, 0, R.id.matchingNum))
        // Desk 2's first reply comes short, so the app waits for the rest: stop meanwhile.
        a.send("short")
        assertTrue(Host.waitFor { status(list, 2) == s(R.string.matching) })
        press(coding.findViewById(R.id.stopCoding))
        // The stop is confirmed by the service's cmdType 14 reply for desk 2, not only by the row
        // text.
        assertTrue(Host.waitFor(8000) { replies.any { it.cmdType == 14 && it.deskAddressNo == 2 } })
        assertEquals(s(R.string.stopCoding), text(list, 1, R.id.matchingNum))

        // Starting again resumes at desk 2 with desk 2's own box count; desk 3 fails on the board.
        press(coding.findViewById(R.id.startCoding))
        assertTrue(Host.toasted("编码完成", 15000))
        assertEquals(listOf(s(R.string.match_success), s(R.string.coding_success) + s(R.string.match_failed)),
            listOf(status(list, 2), status(list, 3)))
        assertEquals(s(R.string.codingNum) + "16", text(list, 1, R.id.matchingNum))
        // The board side agrees: desk 2 on a is coded, and desk 3 on b is not.
        assertTrue(a.desk(2).getBoolean("coded") && !b.desk(3).getBoolean("coded"))

        // Matching from desk 1's dialog opens each of its boxes; the summary comes 12 s later.
        press(list.row(0).findViewById(R.id.constraint))
        val dialog = ShadowDialog.getLatestDialog()
        press(dialog.findViewById(R.id.startMatching))
        assertTrue(Host.waitFor(15000) { replies.count { it.cmdType == 0 } == 32 })
        assertEquals(s(R.string.codingNum) + "24", text(list, 0, R.id.matchingNum))
        // idleFor advances Robolectric's main-looper clock by 12 s, so the delayed summary runs at
        // once instead of after real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(12))
        assertEquals(s(R.string.match_success), dialog.findViewById<TextView>(R.id.startMatching).text.toString())
        assertTrue(a.desk(1).getBoolean("matched"))
        dialog.dismiss()

        press(coding.findViewById(R.id.other))
        assertTrue(Host.toasted(s(R.string.clearData)))
        // Clearing sets every desk's status back to waiting.
        assertEquals(List(3) { s(R.string.wait_matching) }, (1..3).map { status(list, it) })

        press(coding.findViewById(R.id.mouthTest))
        val boxes = Host.next(DeskBoxDebuggingActivity::class.java)
        // The box screen opens on desk 1, showing its 24 boxes.
        assertEquals("1" + s(R.string.deskNo), boxes.findViewById<TextView>(R.id.deskNo).text.toString())
        assertEquals(24, boxes.findViewById<RecyclerView>(R.id.recyclerView).adapter!!.itemCount)
    }

    @Test
    fun stopAndClearCancelTheStepsStillPending() {
        val a = board("--desks", "2")
        savePorts(a.port to 2)
        EventBus.getDefault().register(this)
        val coding = openCoding()
        val list = coding.findViewById<RecyclerView>(R.id.recyclerView)
        press(coding.findViewById(R.id.init))
        press(coding.findViewById(R.id.startCoding))
        // Stopped within the second before desk 2's coding step: desk 2 is not coded.
        assertTrue(Host.waitFor(15000) { status(list, 1) == s(R.string.match_success) })
        press(coding.findViewById(R.id.stopCoding))
        // Looper time runs 2 s past the stop, which is long enough for the pending desk 2 step to
        // have run had it not been cancelled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertEquals(s(R.string.wait_matching), status(list, 2))

        // Cleared before the matching summary is due: the summary does not come.
        press(coding.findViewById(R.id.startCoding))
        assertTrue(Host.toasted("编码完成", 15000))
        press(list.row(1).findViewById(R.id.constraint))
        press(ShadowDialog.getLatestDialog().findViewById(R.id.startMatching))
        // All matching replies are in before clear is pressed, so only the delayed summary is left
        // pending.
        assertTrue(Host.waitFor(15000) { replies.count { it.cmdType == 0 } == 32 })
        press(coding.findViewById(R.id.other))
        // 12 s is the summary delay that the coding test waits for.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(12))
        assertEquals(s(R.string.wait_matching), status(list, 2))
    }

    @Test
    fun boxDebuggingOpensChecksLightsAndNavigatesThenReturnsToTheMenu() {
        // Desk 2 has 16 boxes where the app expects 24: its boxes 17..24 are left as box 0.
        val a = board("--desks", "2", "--boxes", "24,16")
        savePorts(a.port to 2)
        val main = Host.launch(MainActivity::class.java)
        Host.idle() // the menu's stop of the service, before coding starts it
        val coding = openCoding()
        press(coding.findViewById(R.id.init))
        press(coding.findViewById(R.id.startCoding))
        assertTrue(Host.toasted("编码完成", 15000))
        press(coding.findViewById(R.id.mouthTest))
        val screen = Host.next(DeskBoxDebuggingActivity::class.java)
        val boxes = screen.findViewById<RecyclerView>(R.id.recyclerView)
        fun shownOpen() = boxes.rows().withIndex().filter { it.value.findViewById<View>(R.id.linearLayout).isSelected }.map { it.index + 1 }

        // After close 1, desk 1's open list holds only the boxes the test opens from here on.
        a.send("close 1")
        // Rows are 0-based, so row 2 is box 3.
        press(boxes.row(2).findViewById(R.id.linearLayout))
        assertTrue(Host.waitFor { shownOpen() == listOf(3) })
        assertEquals(listOf(3), a.open(1))
        press(screen.findViewById(R.id.batchOpenBox))
        // Opening all 24 boxes one after another is given up to 10 s.
        assertTrue(Host.waitFor(10000) { shownOpen() == (1..24).toList() })
        assertEquals((1..24).toList(), a.open(1))

        // The status check repeats until stopped, also when a reply needs the retry.
        a.send("close 1 5")
        val monitor = screen.findViewById<TextView>(R.id.statesMonitor)
        press(monitor)
        assertEquals(s(R.string.deskBoxStatusDebug), monitor.text.toString())
        // With box 5 closed on the board, the repeating check shows every other box as open.
        assertTrue(Host.waitFor { shownOpen() == (1..24).minus(5) })
        a.send("badcrc")
        a.send("close 1 6")
        // Box 6 is also shown closed after the bad-CRC reply, so the check carried on past the
        // retry.
        assertTrue(Host.waitFor { shownOpen() == (1..24).minus(setOf(5, 6)) })
        press(monitor)
        assertEquals(s(R.string.statusDebug), monitor.text.toString())

        fun lights() = (1..2).map { a.desk(it).getBoolean("light") }
        press(screen.findViewById(R.id.openLight))
        // openLight lights only the shown desk, desk 1. batchOpenLight then lights both desks.
        assertTrue(Host.waitFor { lights() == listOf(true, false) })
        press(screen.findViewById(R.id.batchOpenLight))
        assertTrue(Host.waitFor { lights() == listOf(true, true) })
        press(screen.findViewById(R.id.closeLight))
        assertTrue(Host.waitFor { lights() == listOf(false, true) })
        press(screen.findViewById(R.id.batchCloseLight))
        assertTrue(Host.waitFor { lights() == listOf(false, false) })

        press(screen.findViewById(R.id.beforeDesk))
        // On desk 1, beforeDesk only toasts and stays where it is.
        assertTrue(Host.toasted(s(R.string.firstDesk)))
        press(screen.findViewById(R.id.nextDesk))
        assertEquals("2" + s(R.string.deskNo), screen.findViewById<TextView>(R.id.deskNo).text.toString())
        press(screen.findViewById(R.id.nextDesk))
        assertTrue(Host.toasted(s(R.string.lastDesk)))

        // Box 0 has no address: it is not sent, alone or in the batch.
        a.send("close 2")
        // Row 19 is box 20, one of desk 2's boxes 17..24 that have no address.
        press(boxes.row(19).findViewById(R.id.linearLayout))
        press(screen.findViewById(R.id.batchOpenBox))
        // On the board, only desk 2's boxes 1..16 end up open.
        assertTrue(Host.waitFor(10000) { a.open(2) == (1..16).toList() })
        assertFalse(a.log.readText().contains("ignored"))

        press(screen.findViewById(R.id.other))
        // other closes box debugging and coding but leaves the main menu open.
        assertTrue(screen.isFinishing && coding.isFinishing && !main.isFinishing)
        Host.idle()
        // Going back to the menu stops the service.
        assertFalse(Host.isRunning(DeviceControlService::class.java))
    }

    @Test
    fun boxDebuggingAddressesTheFirstDeskOfItsListBeforeAnyDeskSwitch() {
        val a = board("--desks", "2-2")
        savePorts(a.port to 2)
        // Started directly, so the board opens without going through coding.
        Host.app.startService(Intent(Host.app, DeviceControlService::class.java))
        assertTrue(Host.waitFor { DyControlCenter.getInstance().mBoard.isDeviceOpened() })
        // The list holds desk 2 alone, so the screen's first desk is desk 2, not desk 1.
        val desk2 = BoardCodingNumBean(2, 24, 16, ArrayList((1..24).map { BoardCodingNumBean.DeskBoxStatusBean(it, it, false) }))
        val screen = Host.launch(DeskBoxDebuggingActivity::class.java, Intent(Host.app, DeskBoxDebuggingActivity::class.java)
            .putExtra("bundle", Bundle().apply { putSerializable("listCoding", arrayListOf(desk2)) }))
        press(screen.findViewById<RecyclerView>(R.id.recyclerView).row(2).findViewById(R.id.linearLayout))
        // Clicking row 2 opens box 3 of desk 2 on the board.
        assertTrue(Host.waitFor { a.open(2) == listOf(3) })
    }

    @Test
    fun serviceAnswersCommandsAndReportsOnesOlderThan30sAsMinus3Unsent() {
        val a = board()
        savePorts(a.port to 1)
        EventBus.getDefault().register(this)
        Host.app.startService(Intent(Host.app, DeviceControlService::class.java))
        Host.idle()
        // Commands are posted only once the board port is open.
        assertTrue(Host.waitFor { DyControlCenter.getInstance().mBoard.isDeviceOpened() })
        // Waits for a reply from the sender "test" with the given type and box, then returns the
        // result of the latest such reply.
        fun reply(type: Int, box: Int) = Host.waitFor { replies.any { it.cmdFrom == "test" && it.cmdType == type && it.deskAddressBoxNo == box } }
            .let { replies.last { it.cmdType == type && it.deskAddressBoxNo == box }.result }

        // cmdType 4 at address 0/0 is answered with "0".
        EventBus.getDefault().post(BoardDriveEvent(1000, "test", 4, 0, 0))
        assertEquals("0", reply(4, 0))
        // cmdType 0 to desk 1 box 2 is answered with "0", and box 2 opens on the board.
        EventBus.getDefault().post(BoardDriveEvent(1000, "test", 0, 1, 2))
        assertEquals("0", reply(0, 2))

        // A null task is taken and not queued.
        assertEquals(0, BoardQueueManager.getInstance().addTask(null))
        val waited = CmdPackage(1000, 0, "test", 1, 3)
        // createTime is a val with no setter, so reflection sets it 30 001 ms in the past, just
        // over the 30 s limit.
        CmdPackage::class.java.getDeclaredField("createTime").apply { isAccessible = true }
            .setLong(waited, System.currentTimeMillis() - 30_001)
        BoardQueueManager.getInstance().addTask(waited)
        // The stale command is answered with -3 without being sent, so desk 1's open list still
        // holds only box 2.
        assertEquals("-3", reply(0, 3))
        assertEquals(listOf(2), a.open(1))
    }
}
