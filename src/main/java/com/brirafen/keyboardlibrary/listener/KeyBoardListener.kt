/*
 * Turns taps on the keyboard's key views into simulated hardware key events for the view that has
 * input focus. onClick maps each known view id to an Android key code and hands it to
 * simulateKeystroke. simulateKeystroke sends the code through Instrumentation from a
 * single-threaded background coroutine. The isCapsLock flag, set from outside, chooses between a
 * plain down-and-up keystroke and a down event carrying the caps-lock meta state. After a
 * recognised key is queued, the registered OnKeyboardClickListener, if any, is notified.
 */
package com.brirafen.keyboardlibrary.listener

import android.app.Instrumentation
import android.view.KeyEvent
import android.view.View

import com.brirafen.keyboardlibrary.KeyboardView
import com.brirafen.keyboardlibrary.R

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class KeyBoardListener : View.OnClickListener {
    //是否大小写
    var isCapsLock = false
    var isInputPassword = false
    /**
     * Optional callback; it stays null until setOnKeyboardClickListener is called, and only
     * recognised keys in onClick trigger it.
     */
    private var onKeyboardClickListener: KeyboardView.OnKeyboardClickListener? = null
    private val keyDispatcher = Dispatchers.IO.limitedParallelism(1)
    fun setOnKeyboardClickListener(mListener: KeyboardView.OnKeyboardClickListener) {
        onKeyboardClickListener = mListener
    }

    /**
     * 模拟键盘事件
     *
     * @param keyCode code
     */
    fun simulateKeystroke(keyCode: Int) {
        // Instrumentation key sending cannot run on the main thread, so each keystroke goes to a
        // background coroutine; they run one after another on keyDispatcher, so rapid taps arrive
        // in order.
        GlobalScope.launch(keyDispatcher) {
            // A new Instrumentation is created for each keystroke; its sync send methods block
            // this coroutine, so the next queued key waits for this one.
            val instrumentation = Instrumentation()
            if (isCapsLock) {
                // With caps lock on, only an ACTION_DOWN event is built, with zero down and event
                // times, repeat count 0 and META_CAPS_LOCK_ON as its meta state, so the receiving
                // view sees caps lock as active.
                val keyEvent = KeyEvent(
                    0L,
                    0L,
                    KeyEvent.ACTION_DOWN,
                    keyCode,
                    0,
                    KeyEvent.META_CAPS_LOCK_ON
                )
                instrumentation.sendKeySync(keyEvent)
            } else {
                // Without caps lock, a down and an up event are sent for the same key code with no
                // meta state.
                instrumentation.sendKeyDownUpSync(keyCode)
            }
        }
    }

    /**
     * Example: tapping keyNum5 while isCapsLock is false queues KEYCODE_5, which is sent as a
     * down/up pair, and then the click callback fires.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.keyNum0 -> {
                simulateKeystroke(KeyEvent.KEYCODE_0)
            }
            R.id.keyNum1 -> {
                simulateKeystroke(KeyEvent.KEYCODE_1)
            }
            R.id.keyNum2 -> {
                simulateKeystroke(KeyEvent.KEYCODE_2)
            }
            R.id.keyNum3 -> {
                simulateKeystroke(KeyEvent.KEYCODE_3)
            }
            R.id.keyNum4 -> {
                simulateKeystroke(KeyEvent.KEYCODE_4)
            }
            R.id.keyNum5 -> {
                simulateKeystroke(KeyEvent.KEYCODE_5)
            }
            R.id.keyNum6 -> {
                simulateKeystroke(KeyEvent.KEYCODE_6)
            }
            R.id.keyNum7 -> {
                simulateKeystroke(KeyEvent.KEYCODE_7)
            }
            R.id.keyNum8 -> {
                simulateKeystroke(KeyEvent.KEYCODE_8)
            }
            R.id.keyNum9 -> {
                simulateKeystroke(KeyEvent.KEYCODE_9)
            }
            // The view with id fullKeyLine types a period.
            R.id.fullKeyLine -> {
                simulateKeystroke(KeyEvent.KEYCODE_PERIOD)
            }
            R.id.fullKeyA -> {
                simulateKeystroke(KeyEvent.KEYCODE_A)
            }
            R.id.fullKeyB -> {
                simulateKeystroke(KeyEvent.KEYCODE_B)
            }
            R.id.fullKeyC -> {
                simulateKeystroke(KeyEvent.KEYCODE_C)
            }
            R.id.fullKeyD -> {
                simulateKeystroke(KeyEvent.KEYCODE_D)
            }
            R.id.fullKeyE -> {
                simulateKeystroke(KeyEvent.KEYCODE_E)
            }
            R.id.fullKeyF -> {
                simulateKeystroke(KeyEvent.KEYCODE_F)
            }
            R.id.fullKeyG -> {
                simulateKeystroke(KeyEvent.KEYCODE_G)
            }
            R.id.fullKeyH -> {
                simulateKeystroke(KeyEvent.KEYCODE_H)
            }
            R.id.fullKeyI -> {
                simulateKeystroke(KeyEvent.KEYCODE_I)
            }
            R.id.fullKeyJ -> {
                simulateKeystroke(KeyEvent.KEYCODE_J)
            }
            R.id.fullKeyK -> {
                simulateKeystroke(KeyEvent.KEYCODE_K)
            }
            R.id.fullKeyL -> {
                simulateKeystroke(KeyEvent.KEYCODE_L)
            }
            R.id.fullKeyM -> {
                simulateKeystroke(KeyEvent.KEYCODE_M)
            }
            R.id.fullKeyN -> {
                simulateKeystroke(KeyEvent.KEYCODE_N)
            }
            R.id.fullKeyO -> {
                simulateKeystroke(KeyEvent.KEYCODE_O)
            }
            R.id.fullKeyP -> {
                simulateKeystroke(KeyEvent.KEYCODE_P)
            }
            R.id.fullKeyQ -> {
                simulateKeystroke(KeyEvent.KEYCODE_Q)
            }
            R.id.fullKeyR -> {
                simulateKeystroke(KeyEvent.KEYCODE_R)
            }
            R.id.fullKeyS -> {
                simulateKeystroke(KeyEvent.KEYCODE_S)
            }
            R.id.fullKeyT -> {
                simulateKeystroke(KeyEvent.KEYCODE_T)
            }
            R.id.fullKeyU -> {
                simulateKeystroke(KeyEvent.KEYCODE_U)
            }
            R.id.fullKeyV -> {
                simulateKeystroke(KeyEvent.KEYCODE_V)
            }
            R.id.fullKeyW -> {
                simulateKeystroke(KeyEvent.KEYCODE_W)
            }
            R.id.fullKeyX -> {
                simulateKeystroke(KeyEvent.KEYCODE_X)
            }
            R.id.fullKeyY -> {
                simulateKeystroke(KeyEvent.KEYCODE_Y)
            }
            R.id.fullKeyZ -> {
                simulateKeystroke(KeyEvent.KEYCODE_Z)
            }
            // Both delete keys send KEYCODE_DEL, the backspace key.
            R.id.keyDel, R.id.fullKeyDel -> {
                simulateKeystroke(KeyEvent.KEYCODE_DEL)
            }
            else -> {
                // Unrecognised ids return here, so neither a keystroke nor the click callback
                // happens.
                return
            }
        }
        // simulateKeystroke only launches the coroutine, so this callback can run before the key
        // event reaches the focused view.
        if (onKeyboardClickListener != null) {
            onKeyboardClickListener!!.onKeyboardClick()
        }
    }
}
