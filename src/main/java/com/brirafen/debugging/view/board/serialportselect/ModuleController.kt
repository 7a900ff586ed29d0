/*
 * Keeps one shared controller that ties three serial-port slots on a board setup screen to values
 * saved in SaveDateUtils. Each slot is made of a toggle button, a port label and a lock control
 * board number label. After initModule stores the views, the init methods fill them from saved
 * state. The switchOn methods flip a slot, persist its new state and tell the listener, and
 * clickNextStep validates the enabled slots before calling nextStep. initModule must run before
 * initBoardToggleButton or clickNextStep, which dereference the stored buttons with !!, and the
 * listener must be set first to receive the toggle events raised during initialisation.
 */
package com.brirafen.debugging.view.board.serialportselect

import android.content.Context
import android.widget.TextView
import com.brirafen.debugging.R
import com.brirafen.debugging.utils.SaveDateUtils
import com.brirafen.debugging.utils.ToastUtils
import com.brirafen.debugging.widget.ToggleButton
import kotlin.LazyThreadSafetyMode

class ModuleController private constructor() {

    companion object {
        /**
         * Created on first access under a lock, so every caller shares one controller and the
         * views stored in it; the JvmName keeps the property getter from clashing with getInstance
         * for Java callers.
         */
        @get:JvmName("instanceProperty") val instance by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            ModuleController()
        }
        fun getInstance() = instance
    }

    /**
     * Null until initModule stores the screen's views; the other methods read these fields instead
     * of taking views as arguments.
     */
    private var toggleButton1: ToggleButton? = null
    private var toggleButton2: ToggleButton? = null
    private var toggleButton3: ToggleButton? = null

    private var serialPort1: TextView? = null
    private var serialPort2: TextView? = null
    private var serialPort3: TextView? = null

    private var lockControlBoardNum1: TextView? = null
    private var lockControlBoardNum2: TextView? = null
    private var lockControlBoardNum3: TextView? = null

    /**
     * Receives toggle changes and the next-step signal; while null, the safe calls simply drop
     * every event.
     */
    private var listener: OnDeDebuggingClickListener? = null

    /**
     * Only stores references; it reads no saved state and changes no view, so the init methods
     * must follow for anything to be shown.
     */
    fun initModule(
        toggleButton1: ToggleButton,
        toggleButton2: ToggleButton,
        toggleButton3: ToggleButton,
        serialPort1: TextView,
        serialPort2: TextView,
        serialPort3: TextView,
        lockControlBoardNum1: TextView,
        lockControlBoardNum2: TextView,
        lockControlBoardNum3: TextView
    ) {

        this.toggleButton1 = toggleButton1
        this.toggleButton2 = toggleButton2
        this.toggleButton3 = toggleButton3

        this.serialPort1 = serialPort1
        this.serialPort2 = serialPort2
        this.serialPort3 = serialPort3

        this.lockControlBoardNum1 = lockControlBoardNum1
        this.lockControlBoardNum2 = lockControlBoardNum2
        this.lockControlBoardNum3 = lockControlBoardNum3
    }

    fun initBoardToggleButton() {
        // With no slot saved as selected, slot 1 is turned on as the default and persisted, so a
        // first run starts with one enabled slot; buttons 2 and 3 are left untouched.
        if (!SaveDateUtils.serialPortSelect1 && !SaveDateUtils.serialPortSelect2 && !SaveDateUtils.serialPortSelect3) {
            toggleButton1?.toggleOn()
            SaveDateUtils.serialPortSelect1(true)
            listener?.toggleButton1(true)
        } else {
            // Set each button to the opposite of its saved state, then switch it back
            // so the saved state is restored and the listener is notified
            if (!SaveDateUtils.serialPortSelect1)
                toggleButton1?.toggleOn() else toggleButton1?.toggleOff()
            if (!SaveDateUtils.serialPortSelect2)
                toggleButton2?.toggleOn() else toggleButton2?.toggleOff()
            if (!SaveDateUtils.serialPortSelect3)
                toggleButton3?.toggleOn() else toggleButton3?.toggleOff()
            // Example: saved flags (true, false, true) first set the buttons off, on, off;
            // switchOn then flips them to on, off, on, writes those values back and reports each
            // to the listener.
            switchOn1(toggleButton1!!)
            switchOn2(toggleButton2!!)
            switchOn3(toggleButton3!!)
        }
    }

    /**
     * Slot 1 falls back to the first detected port when nothing is saved and saves that choice;
     * slots 2 and 3 only show a saved port and otherwise keep their current text. A null or empty
     * list leaves slot 1 unchanged.
     */
    fun initBoardSerialPort(serialPortList: ArrayList<String>?) {
        if (SaveDateUtils.serialPort1.isNotEmpty()) {
            serialPort1?.text = SaveDateUtils.serialPort1
        } else if (serialPortList != null && serialPortList.size > 0) {
            serialPort1?.text = serialPortList[0]
            SaveDateUtils.serialPort1(serialPortList[0])
        }
        if (SaveDateUtils.serialPort2.isNotEmpty()) {
            serialPort2?.text = SaveDateUtils.serialPort2
        }
        if (SaveDateUtils.serialPort3.isNotEmpty()) {
            serialPort3?.text = SaveDateUtils.serialPort3
        }
    }

    /**
     * Writes the saved board numbers as text; clickNextStep later reads these labels back, so what
     * is set here is what gets validated.
     */
    fun initBoardNum() {
        lockControlBoardNum1?.text = SaveDateUtils.boardNum1.toString()
        lockControlBoardNum2?.text = SaveDateUtils.boardNum2.toString()
        lockControlBoardNum3?.text = SaveDateUtils.boardNum3.toString()
    }

    /**
     * Decides from the button's current state, then persists and reports the new one; switchOn2
     * and switchOn3 do the same for their slots. The button passed in is the one driven, while the
     * saved flag and callback are always those of slot 1.
     */
    fun switchOn1(toggleButton: ToggleButton) {
        if (toggleButton.isToggleOn) {
            toggleButton.toggleOff()
            SaveDateUtils.serialPortSelect1(false)
            listener?.toggleButton1(false)
        } else {
            toggleButton.toggleOn()
            SaveDateUtils.serialPortSelect1(true)
            listener?.toggleButton1(true)
        }
    }

    fun switchOn2(toggleButton: ToggleButton) {
        if (toggleButton.isToggleOn) {
            toggleButton.toggleOff()
            SaveDateUtils.serialPortSelect2(false)
            listener?.toggleButton2(false)
        } else {
            toggleButton.toggleOn()
            SaveDateUtils.serialPortSelect2(true)
            listener?.toggleButton2(true)
        }
    }

    fun switchOn3(toggleButton: ToggleButton) {
        if (toggleButton.isToggleOn) {
            toggleButton.toggleOff()
            SaveDateUtils.serialPortSelect3(false)
            listener?.toggleButton3(false)
        } else {
            toggleButton.toggleOn()
            SaveDateUtils.serialPortSelect3(true)
            listener?.toggleButton3(true)
        }
    }

    /**
     * Sets isSelected on all four views of one slot to isOpen; it changes no saved state and no
     * stored field.
     */
    fun openSwitch(
        isOpen: Boolean,
        serialPort: TextView,
        modifySerialPort: TextView,
        lockControlBoardNum: TextView,
        modifyLockControlBoard: TextView
    ) {
        if (isOpen) {
            serialPort.isSelected = true
            modifySerialPort.isSelected = true
            lockControlBoardNum.isSelected = true
            modifyLockControlBoard.isSelected = true
        } else {
            serialPort.isSelected = false
            modifySerialPort.isSelected = false
            lockControlBoardNum.isSelected = false
            modifyLockControlBoard.isSelected = false
        }
    }

    fun clickNextStep(context: Context) {
        // Port text is trimmed before the empty check, so a port of only spaces counts as missing;
        // board number text is not trimmed.
        val tvSerialPort1Str = serialPort1?.text?.trim().toString()
        val tvLockControlBoardNum1Str = lockControlBoardNum1?.text.toString()

        val tvSerialPort2Str = serialPort2?.text?.trim().toString()
        val tvLockControlBoardNum2Str = lockControlBoardNum2?.text.toString()

        val tvSerialPort3Str = serialPort3?.text?.trim().toString()
        val tvLockControlBoardNum3Str = lockControlBoardNum3?.text.toString()
        // With every slot off there is nothing to configure, so the user is told to open a port
        // and nextStep is not called.
        if (!toggleButton1!!.isToggleOn && !toggleButton2!!.isToggleOn && !toggleButton3!!.isToggleOn) {
            ToastUtils.show(context.getString(R.string.please_open_serialPort))
            return
        }

        // Enabled slots are checked in order 1, 2, 3 and only the first problem is shown, with the
        // slot number formatted into the message; disabled slots may stay empty.
        if (toggleButton1!!.isToggleOn) {
            if (tvSerialPort1Str.isEmpty()) {
                ToastUtils.show(String.format(context.getString(R.string.select_serialPort), 1))
                return
            } else if (tvLockControlBoardNum1Str.isEmpty()) {
                ToastUtils.show(String.format(context.getString(R.string.select_serialPortNum), 1))
                return
            }
        }
        if (toggleButton2!!.isToggleOn) {
            if (tvSerialPort2Str.isEmpty()) {
                ToastUtils.show(String.format(context.getString(R.string.select_serialPort), 2))
                return
            } else if (tvLockControlBoardNum2Str.isEmpty()) {
                ToastUtils.show(String.format(context.getString(R.string.select_serialPortNum), 2))
                return
            }
        }

        if (toggleButton3!!.isToggleOn) {
            if (tvSerialPort3Str.isEmpty()) {
                ToastUtils.show(String.format(context.getString(R.string.select_serialPort), 3))
                return
            } else if (tvLockControlBoardNum3Str.isEmpty()) {
                ToastUtils.show(String.format(context.getString(R.string.select_serialPortNum), 3))
                return
            }
        }
        // When all three slots are on, any two matching ports stop the step.
        if (toggleButton1!!.isToggleOn && toggleButton2!!.isToggleOn && toggleButton3!!.isToggleOn) {
            if (tvSerialPort1Str == tvSerialPort2Str || tvSerialPort1Str == tvSerialPort3Str || tvSerialPort2Str == tvSerialPort3Str) {
                ToastUtils.show(context.getString(R.string.serialPortTip))
                return
            }
        }

        // Example: slots on, off, on with ports X, X, X pass the all-on check above, then fail
        // here because slots 1 and 3 are both on and share X.
        if ((toggleButton1!!.isToggleOn && toggleButton2!!.isToggleOn && toggleButton3!!.isToggleOn) ||
            (toggleButton1!!.isToggleOn && toggleButton2!!.isToggleOn) || (toggleButton1!!.isToggleOn && toggleButton3!!.isToggleOn) ||
            (toggleButton2!!.isToggleOn && toggleButton3!!.isToggleOn)
        ) {
            // This check applies whenever two or more slots are on and compares only slots that
            // are on, so a switched-off slot showing the same port as an enabled one is no clash.
            if ((toggleButton1!!.isToggleOn && toggleButton2!!.isToggleOn && tvSerialPort1Str == tvSerialPort2Str) ||
                (toggleButton1!!.isToggleOn && toggleButton3!!.isToggleOn && tvSerialPort1Str == tvSerialPort3Str) ||
                (toggleButton2!!.isToggleOn && toggleButton3!!.isToggleOn && tvSerialPort2Str == tvSerialPort3Str)) {
                ToastUtils.show(context.getString(R.string.serialPortTip))
                return
            }
        }
        // Reached only when at least one slot is on, each enabled slot has a port and a board
        // number, and no two enabled slots share a port.
        listener?.nextStep()
    }

    /**
     * Replaces any earlier listener; passing null stops all callbacks.
     */
    fun setOpenOrCloseToggleButton(listener: OnDeDebuggingClickListener?) {
        this.listener = listener
    }

    /**
     * nextStep fires only from clickNextStep after validation; the toggle callbacks fire on each
     * state change made through initBoardToggleButton and the switchOn methods, with true meaning
     * the slot is now on.
     */
    interface OnDeDebuggingClickListener {
        fun nextStep()
        fun toggleButton1(isOpen: Boolean)
        fun toggleButton2(isOpen: Boolean)
        fun toggleButton3(isOpen: Boolean)
    }

}
