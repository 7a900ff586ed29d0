/*
 * Drives NetWorkDebuggingActivity's ping check and the keyboard popup from the keyboard library.
 * Results are read from pingContentRecyclerView through lines(), which binds every adapter
 * position into a fresh holder, so rows off screen count too. Ping runs as a separate process
 * whose handle PingNet.process holds, so the tests wait on wall-clock time with Host.waitFor,
 * which runs services and the main looper on each round. Typing goes through touch events and key
 * clicks on the popup; KeyInjectionShadow delivers the key events the popup injects to the resumed
 * activity.
 */
package com.brirafen.debugging

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup.MarginLayoutParams
import android.widget.EditText
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.brirafen.debugging.utils.ping.PingNet
import com.brirafen.debugging.view.NetWorkDebuggingActivity
import com.brirafen.keyboardlibrary.KeyboardView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import com.brirafen.keyboardlibrary.R as KR

/** The network check screen: ping (Debian's iputils-ping) on the default target or an address typed on the keyboard popup. */
@RunWith(RobolectricTestRunner::class)
class NetWorkCheckTest {
    @After
    fun tearDown() = Host.reset()

    /** A finger tap, through the view's window: the first tap on a field gives it focus. */
    private fun View.tap() {
        // Touches the view's centre in window coordinates, DOWN then UP at the same time,
        // dispatched to the root view so the view hierarchy routes them as it would a finger; this
        // is what gives a field focus on the first tap.
        val at = IntArray(2).also { getLocationInWindow(it) }
        val t = SystemClock.uptimeMillis()
        for (action in intArrayOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP))
            rootView.dispatchTouchEvent(MotionEvent.obtain(t, t, action, at[0] + width / 2f, at[1] + height / 2f, 0))
        // Runs the posted work the tap starts, such as showing the popup.
        Host.idle()
    }

    /** The rows of the result list as the screen's adapter shows them. */
    @Suppress("UNCHECKED_CAST")
    private fun RecyclerView.lines(): List<String> {
        // Uses view type 0 for every row and reads each row as a TextView.
        val rows = adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>
        return (0 until rows.itemCount).map { p ->
            (rows.createViewHolder(this, 0).also { rows.bindViewHolder(it, p) }.itemView as TextView).text.toString()
        }
    }

    @Test
    fun defaultCheckListsItsLinesAndEndsWithTheSummary() {
        val net = Host.launch(NetWorkDebuggingActivity::class.java)
        val list = net.findViewById<RecyclerView>(R.id.pingContentRecyclerView)
        // The second click comes while the first check still runs, and the toast checked next is
        // expected from it.
        net.findViewById<View>(R.id.networkDetection).performClick()
        net.findViewById<View>(R.id.networkDetection).performClick()
        assertTrue(Host.toasted("正在检测...."))

        // The default target does not resolve: ping ends at once and nothing came back of the 10 asked for.
        assertTrue(Host.waitFor(20000) { list.lines().any { "总次数" in it } })
        // Exactly two rows: the start line and the summary, which begins with a newline and
        // separates its fields with tabs.
        assertEquals(listOf("www.pingtarget.example：开始检测，请稍后....",
            "\nwww.pingtarget.example\t\t总次数：10;\t\t成功次数：0\t\t丢包率：100.0%\t\t访问失败，请检查网址"), list.lines())
    }

    @Test
    fun customCheckTypesTheAddressOnTheKeyboardAndPingsIt() {
        // Set before launch so the activity and the keyboard dimensions are resolved at xhdpi.
        RuntimeEnvironment.setQualifiers("xhdpi")
        val net = Host.launch(NetWorkDebuggingActivity::class.java)
        val field = net.findViewById<EditText>(R.id.customUrl)
        val list = net.findViewById<RecyclerView>(R.id.pingContentRecyclerView)
        // With the address field still empty, detection only shows the input_custom_url prompt.
        net.findViewById<View>(R.id.detection).performClick()
        assertTrue(Host.toasted(net.getString(R.string.input_custom_url)))

        field.tap()
        // The keyboard is the latest PopupWindow the app showed, here opened by tapping the field.
        val keyboard = shadowOf(Host.app).latestPopupWindow
        assertTrue(keyboard.isShowing)
        val keys = keyboard.contentView
        val numberPad = keys.findViewById<View>(KR.id.numberKeyBoard)
        // Rows 2-4 are staggered by the slack the ten top keys leave, their margin taken in px once.
        val slack = (net.resources.displayMetrics.widthPixels - net.resources.getDimension(KR.dimen.full_btn_marginLR) * 10) / 10
        // For example, with a 720 px width and a 12 px margin, slack is (720 - 12 * 10) / 10 = 60,
        // so keyRoot2's left margin is 30; toInt truncates a fractional half.
        assertEquals((slack / 2).toInt(), (keys.findViewById<View>(KR.id.keyRoot2).layoutParams as MarginLayoutParams).leftMargin)
        // Each key click is followed by a wait of up to 5 s for the field to read exactly text,
        // because the injected key events are posted to the main looper; the failure message shows
        // the field's text.
        fun press(id: Int, text: String) {
            keys.findViewById<View>(id).performClick()
            assertTrue("'${field.text}'", Host.waitFor { field.text.toString() == text })
        }
        keys.findViewById<View>(KR.id.fullKeyShift).performClick()
        press(KR.id.fullKeyL, "L")
        // Shift stays on until pressed again, so this second press makes the next L lower case,
        // giving "Ll".
        keys.findViewById<View>(KR.id.fullKeyShift).performClick()
        press(KR.id.fullKeyL, "Ll")
        // Each delete removes one character, back to an empty field.
        press(KR.id.fullKeyDel, "L")
        press(KR.id.fullKeyDel, "")
        val digits = listOf(KR.id.keyNum0, KR.id.keyNum1, KR.id.keyNum2, KR.id.keyNum3, KR.id.keyNum4,
            KR.id.keyNum5, KR.id.keyNum6, KR.id.keyNum7, KR.id.keyNum8, KR.id.keyNum9)
        // Keys tapped in quick succession are typed in their order; a long press on delete clears the field.
        val typed = "9081726354".repeat(5)
        // Switches to the number pad; digits[c - '0'] maps a character to its key, for example '7'
        // - '0' = 7 picks keyNum7.
        keys.findViewById<View>(KR.id.fullKeyDigit).performClick()
        for (c in typed) keys.findViewById<View>(digits[c - '0']).performClick()
        // All 50 digits are clicked with no wait between them, so this checks that their order
        // survives.
        assertTrue(Host.waitFor { field.text.toString() == typed })
        keys.findViewById<View>(KR.id.keyDel).performLongClick()
        // Checked at once, without waiting: the long press has cleared the field by the time it
        // returns.
        assertEquals("", field.text.toString())
        for ((n, c) in "127.0.0.1".withIndex()) {
            val digit = c.isDigit()
            // Switches pads only when the shown one is wrong for the character: digits need the
            // number pad, '.' is typed with fullKeyLine on the letter pad, so after '7' keyAbc is
            // clicked first.
            if (numberPad.isShown != digit) keys.findViewById<View>(if (digit) KR.id.fullKeyDigit else KR.id.keyAbc).performClick()
            assertEquals(digit, numberPad.isShown)
            press(if (digit) digits[c - '0'] else KR.id.fullKeyLine, "127.0.0.1".take(n + 1))
        }

        // Kept so the wait below can tell the new ping process from an earlier one.
        val before = PingNet.process
        keys.findViewById<View>(KR.id.KeyConfirm).performClick()
        assertFalse(keyboard.isShowing)
        // The screen is kept busy until ping has ended, so every reply is still waiting to be shown then.
        val end = System.currentTimeMillis() + 20000
        // Waits for a new process to appear and exit without running the main looper; after 20 s
        // it gives up and the waitFor below decides.
        while ((PingNet.process === before || PingNet.process!!.isAlive) && System.currentTimeMillis() < end) Thread.sleep(50)
        assertTrue(Host.waitFor { list.lines().any { "总次数" in it } })
        val lines = list.lines()
        // Twelve rows: the start line, ten replies and the summary.
        assertEquals(12, lines.size)
        assertEquals("127.0.0.1：开始检测，请稍后....", lines[0])
        // The nth reply row counts n successes so far.
        for (n in 1..10) assertTrue(lines[n], Regex("127\\.0\\.0\\.1\t\t成功次数：$n;\t\t耗时：[\\d.]+ ms\t\t检测结果：连接畅通").matches(lines[n]))
        assertTrue(lines[11], Regex("\n127\\.0\\.0\\.1\t\t总次数：10;\t\t成功次数：10\t\t丢包率：0%\t\t延迟率：\\d+ms\t\t耗时：\\d+ms").matches(lines[11]))
    }

    @Test
    fun numberOnlyKeyboardSwitchedBackToTheNumberPadReachesTheLettersAgain() {
        val net = Host.launch(NetWorkDebuggingActivity::class.java)
        // Built directly instead of by tapping the field, then shown on the address field.
        val keyboard = KeyboardView(net, 2)
        keyboard.setShowKeyboardType(0)
        keyboard.showPopupWindow(net.findViewById(R.id.customUrl))
        val keys = shadowOf(Host.app).latestPopupWindow.contentView
        val abc = keys.findViewById<View>(KR.id.keyAbc)
        // keyAbc has to be visible and enabled for the letters to be reachable from this keyboard.
        assertTrue(abc.isShown && abc.isEnabled)
        // The bottom row is the number pad's own again: 0 under 8.
        assertEquals(KR.id.keyNum2, (keys.findViewById<View>(KR.id.keyNum0).layoutParams as ConstraintLayout.LayoutParams).leftToLeft)
        abc.performClick()
        // Clicking it hides the number pad, which means the letter pad shows.
        assertFalse(keys.findViewById<View>(KR.id.numberKeyBoard).isShown)
    }

    @Test
    fun stopEndsTheCheckAndCleanEmptiesTheList() {
        val net = Host.launch(NetWorkDebuggingActivity::class.java)
        val list = net.findViewById<RecyclerView>(R.id.pingContentRecyclerView)
        net.findViewById<EditText>(R.id.customUrl).setText("localhost")
        net.findViewById<View>(R.id.detection).performClick()
        // More than one row means at least one reply came after the start line.
        assertTrue(Host.waitFor { list.lines().size > 1 })
        net.findViewById<View>(R.id.stop).performClick()
        assertTrue(Host.waitFor { list.lines().last().endsWith("检测已停止") })
        // Of the 10 asked for, the replies that came before the stop succeeded.
        val replies = list.lines().size - 2
        // replies excludes the start line and the summary; with 3 replies, loss is (10 - 3) * 10 =
        // 70, shown as "70.0%".
        assertEquals("\nlocalhost\t\t总次数：10;\t\t成功次数：$replies\t\t丢包率：${(10 - replies) * 10}.0%\t\t检测已停止", list.lines().last())

        net.findViewById<View>(R.id.clean).performClick()
        // Checked right after the click: the list is emptied without waiting.
        assertEquals(0, list.adapter!!.itemCount)
    }
}
