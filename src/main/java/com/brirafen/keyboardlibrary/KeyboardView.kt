/*
 * Builds an on-screen keyboard for an Activity, shown in a PopupWindow at the bottom of the
 * screen, with a number pad and a letter keyboard stacked in one container. Only one of the two is
 * visible at a time. Setup runs in a fixed order: the popup is created, then the number pad is
 * wired, and then the letter keyboard is built, because each step looks up views made by the step
 * before. A shared KeyBoardListener handles the character and delete keys. The class keeps the
 * bound EditText, the caps state and the password flag, and copies the caps state and password
 * flag into that listener. Close and confirm dismiss the popup, and dismissal reports the hidden
 * state to KeyBoardStateChangeListener.
 */
package com.brirafen.keyboardlibrary

import android.app.Activity
import android.content.Context
import android.graphics.Point
import android.text.InputType
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import com.brirafen.keyboardlibrary.listener.KeyBoardListener
import com.brirafen.keyboardlibrary.listener.KeyBoardStateChangeListener
import java.util.Locale

/**
 * Wraps the keyboard popup for one Activity; showKeyboardType picks the first layout: 0 number
 * pad, 1 letters, 2 number pad without the letter switch.
 */
class KeyboardView @JvmOverloads constructor(
    activity: Activity,
    showKeyboardType: Int = 0
) {
    // 键盘所在的activity
    var activity: Activity = activity

    // 软键盘的高度
    private val defaultHeight = (getScreenHeight() / 2.5).toInt()

    // 键盘的弹框
    private lateinit var popupWindowView: FrameLayout
    /**
     * Created non-focusable, so showing it does not take focus from the bound EditText.
     */
    private lateinit var popupWindow: PopupWindow

    // 绑定的输入框
    private var edit: EditText? = null

    // 确定
    private lateinit var keyConfirm: TextView
    /**
     * Nullable because it belongs to the letter keyboard, and the confirm setters reach it with
     * safe calls.
     */
    private var fullKeyConfirm: TextView? = null

    // 数字（123）按键ui
    private lateinit var rootNumberKeyView: ConstraintLayout

    // 全键盘ui
    private lateinit var rootFullKeyView: View

    // 是否是大写
    var isCapsLock = false

    // 0数字键盘  1全键盘
    private var showKeyboardType: Int = 0

    // 全键盘是否可以使用
    private var isEnableFullKeyboard = false

    // 数字键盘的原始约束（类型2改动前）
    private val numberKeySet = ConstraintSet()

    // 监听事件
    private var onConfirmClickListener: OnConfirmClickListener? = null
    private var keyBoardStateChangeListener: KeyBoardStateChangeListener? = null
    private var onKeyboardClickListener: OnKeyboardClickListener? = null
    /**
     * One instance serves every digit, letter, space and delete key, so its isCapsLock and
     * isInputPassword must be kept in step with this class.
     */
    private val keyBoardListener = KeyBoardListener()

    /**
     * Dismissing also fires the popup's dismiss listener, which reports false to
     * keyBoardStateChangeListener.
     */
    private val closeClickListener = View.OnClickListener {
        onKeyboardClickListener?.onKeyboardClick()
        dismissPopupWindow()
    }

    /**
     * The confirm callback runs only after the popup has been dismissed and the click reported.
     */
    private val confirmClickListener = View.OnClickListener {
        onKeyboardClickListener?.onKeyboardClick()
        dismissPopupWindow()
        onConfirmClickListener?.onConfirmClick()
    }

    /**
     * Order matters: the type is stored before initKeyBoardBtn reads it, and the popup is built
     * before any findViewById on popupWindowView.
     */
    init {
        this.showKeyboardType = showKeyboardType
        initPopupWindow(this.activity)
        initKeyBoardBtn()
        // An Activity that implements OnKeyboardClickListener is registered on its own; otherwise
        // only an error is logged and no key-click callbacks fire.
        if (this.activity is OnKeyboardClickListener) {
            setOnKeyboardClickListener(this.activity as OnKeyboardClickListener)
        } else {
            Log.e(javaClass.simpleName, "${this.activity.javaClass.simpleName} 未实现接口：OnKeyboardClickListener")
        }
    }

    /**
     * Inflates the container with no parent and sizes the popup to full width and defaultHeight;
     * touches outside it are not treated as outside touches.
     */
    private fun initPopupWindow(activity: Activity) {
        val context: Context = activity
        val inflater = LayoutInflater.from(context)
        popupWindowView =
            inflater.inflate(R.layout.layout_keyboard_contain, null) as FrameLayout
        popupWindow = PopupWindow(
            popupWindowView,
            ViewGroup.LayoutParams.MATCH_PARENT,
            defaultHeight,
            false,
        )
        popupWindow.isOutsideTouchable = false
        popupWindow.animationStyle = R.style.window_animation
        // The background is set from a transparent colour resource.
        popupWindow.setBackgroundDrawable(ContextCompat.getDrawable(context, R.color.transparent))
        // Any dismissal, including one from dismissPopupWindow, reports the keyboard as hidden.
        popupWindow.setOnDismissListener { keyBoardStateChangeListener?.onKeyBoardStateChange(false) }
    }

    /**
     * Wires the number pad; digit and delete taps go to keyBoardListener, while close, confirm and
     * keyAbc have their own handlers.
     */
    private fun initKeyBoardBtn() {
        rootNumberKeyView = popupWindowView.findViewById(R.id.numberKeyBoard)
        popupWindowView.findViewById<View>(R.id.keyNum1).setOnClickListener(keyBoardListener)
        popupWindowView.findViewById<View>(R.id.keyNum2).setOnClickListener(keyBoardListener)
        popupWindowView.findViewById<View>(R.id.keyNum3).setOnClickListener(keyBoardListener)
        popupWindowView.findViewById<View>(R.id.keyNum4).setOnClickListener(keyBoardListener)
        popupWindowView.findViewById<View>(R.id.keyNum5).setOnClickListener(keyBoardListener)
        popupWindowView.findViewById<View>(R.id.keyNum6).setOnClickListener(keyBoardListener)
        popupWindowView.findViewById<View>(R.id.keyNum7).setOnClickListener(keyBoardListener)
        popupWindowView.findViewById<View>(R.id.keyNum8).setOnClickListener(keyBoardListener)
        popupWindowView.findViewById<View>(R.id.keyNum9).setOnClickListener(keyBoardListener)
        popupWindowView.findViewById<View>(R.id.keyNum0).setOnClickListener(keyBoardListener)
        keyAbc = popupWindowView.findViewById(R.id.keyAbc)
        keyClose = popupWindowView.findViewById(R.id.keyClose)
        val keyDel = popupWindowView.findViewById<View>(R.id.keyDel)
        // A long press on delete clears the whole field; returning true consumes it, so the
        // short-click delete does not also fire.
        keyDel.setOnLongClickListener {
            edit?.setText("")
            true
        }
        keyDel.setOnClickListener(keyBoardListener)
        keyConfirm = popupWindowView.findViewById(R.id.KeyConfirm)
        keyConfirm.setOnClickListener(confirmClickListener)
        keyClose.setOnClickListener(closeClickListener)
        // Switches to the letter keyboard without touching numberKeySet, so the number pad's
        // constraints stay as they are.
        keyAbc.setOnClickListener {
            showKeyboardType = 1
            rootFullKeyView.visibility = View.VISIBLE
            rootNumberKeyView.visibility = View.GONE
            onKeyboardClickListener?.onKeyboardClick()
        }
        // Must be taken before the type 2 branch below changes the constraints, or the snapshot
        // would keep the rewired layout.
        numberKeySet.clone(rootNumberKeyView)

		// 根据判断显示键盘
		when (showKeyboardType) {
            0 -> { // 数字键盘
                initFullKeyboard()
                rootFullKeyView.visibility = View.GONE
                rootNumberKeyView.visibility = View.VISIBLE
            }
            1 -> { // 全键盘
                initFullKeyboard()
                rootFullKeyView.visibility = View.VISIBLE
                rootNumberKeyView.visibility = View.GONE
            }
            2-> {
                initFullKeyboard()
                rootNumberKeyView.visibility = View.VISIBLE
                rootFullKeyView.visibility = View.GONE

                // INVISIBLE keeps the key's slot in the layout while hiding it; it is also
                // disabled so it cannot switch keyboards.
                keyAbc.visibility =View.INVISIBLE
                keyAbc.isEnabled = false

                val set =ConstraintSet()
                set.clone(rootNumberKeyView)

                // Stretches keyNum0 from the parent's left edge to keyNum8's right edge, with its
                // end margin cleared.
                set.connect(R.id.keyNum0, ConstraintSet.LEFT, ConstraintSet.PARENT_ID, ConstraintSet.LEFT)
                set.connect(R.id.keyNum0, ConstraintSet.RIGHT, R.id.keyNum8, ConstraintSet.RIGHT, 0)
                set.setMargin(R.id.keyNum0, ConstraintSet.END, 0)

                // Moves keyClose so that it starts at keyNum9's left edge, with its start margin
                // cleared.
                set.connect(R.id.keyClose, ConstraintSet.LEFT, R.id.keyNum9, ConstraintSet.LEFT, 0)
                set.setMargin(R.id.keyClose, ConstraintSet.START, 0)

                set.applyTo(rootNumberKeyView)
            }
        }
    }

    /**
     * Inflates the letter keyboard into the same FrameLayout as the number pad, then indents rows
     * 2 to 4 by growing side margins.
     */
    private fun initFullKeyboard() {
        rootFullKeyView = LayoutInflater.from(activity).inflate(R.layout.layout_full_keyboard, null)
        popupWindowView.addView(rootFullKeyView)

        val point = Point()
        activity.windowManager.defaultDisplay.getSize(point)

        val width = point.x
        // The space is the per-key slack left after ten key margins; getDimension already gives
        // px. For example, a width of 1080 with a margin of 20 gives (1080 - 200) / 10 = 88.
        val space = (width - activity.resources.getDimension(R.dimen.full_btn_marginLR) * 10f) / 10f

        val fullKeyRoot2 = rootFullKeyView.findViewById<ConstraintLayout>(R.id.keyRoot2)
        val fullKeyRoot3 = rootFullKeyView.findViewById<ConstraintLayout>(R.id.keyRoot3)
        val fullKeyRoot4 = rootFullKeyView.findViewById<ConstraintLayout>(R.id.keyRoot4)

        var kp = fullKeyRoot2.layoutParams as ConstraintLayout.LayoutParams
        // The indents grow by half a slack per row; with the 88 px example they are 44, 88 and 132
        // px on each side for rows 2, 3 and 4.
        kp.setMargins((space / 2).toInt(), 0, (space / 2).toInt(), 0)
        fullKeyRoot2.layoutParams = kp

        kp = fullKeyRoot3.layoutParams as ConstraintLayout.LayoutParams
        kp.setMargins(space.toInt(), 0, space.toInt(), 0)
        fullKeyRoot3.layoutParams = kp

        kp = fullKeyRoot4.layoutParams as ConstraintLayout.LayoutParams
        kp.setMargins((space * 3 / 2).toInt(), 0, (space * 3 / 2).toInt(), 0)
        fullKeyRoot4.layoutParams = kp


        fullKeyDigit = rootFullKeyView.findViewById(R.id.fullKeyDigit)
        fullKeyClose = rootFullKeyView.findViewById(R.id.fullKeyExit)
        val fullKeyDel = rootFullKeyView.findViewById<View>(R.id.fullKeyDel)
        // As on the number pad, a long press on delete clears the field and consumes the event.
        fullKeyDel.setOnLongClickListener {
            edit?.setText("")
            true
        }
        fullKeyDel.setOnClickListener(keyBoardListener)

        fullKeyConfirm = rootFullKeyView.findViewById(R.id.fullKeyConfirm)
        fullKeyConfirm?.setOnClickListener(confirmClickListener)
        fullKeyShift = rootFullKeyView.findViewById(R.id.fullKeyShift)

        // The key with id fullKeyLine is routed to keyBoardListener like a character key.
        val fullKeyBlank = rootFullKeyView.findViewById<View>(R.id.fullKeyLine)
        fullKeyBlank.setOnClickListener(keyBoardListener)


        fullKeyA = rootFullKeyView.findViewById(R.id.fullKeyA)
        fullKeyA.setOnClickListener(keyBoardListener)
        fullKeyB = rootFullKeyView.findViewById(R.id.fullKeyB)
        fullKeyB.setOnClickListener(keyBoardListener)
        fullKeyC = rootFullKeyView.findViewById(R.id.fullKeyC)
        fullKeyC.setOnClickListener(keyBoardListener)
        fullKeyD = rootFullKeyView.findViewById(R.id.fullKeyD)
        fullKeyD.setOnClickListener(keyBoardListener)
        fullKeyE = rootFullKeyView.findViewById(R.id.fullKeyE)
        fullKeyE.setOnClickListener(keyBoardListener)
        fullKeyF = rootFullKeyView.findViewById(R.id.fullKeyF)
        fullKeyF.setOnClickListener(keyBoardListener)
        fullKeyG = rootFullKeyView.findViewById(R.id.fullKeyG)
        fullKeyG.setOnClickListener(keyBoardListener)
        fullKeyH = rootFullKeyView.findViewById(R.id.fullKeyH)
        fullKeyH.setOnClickListener(keyBoardListener)
        fullKeyI = rootFullKeyView.findViewById(R.id.fullKeyI)
        fullKeyI.setOnClickListener(keyBoardListener)
        fullKeyJ = rootFullKeyView.findViewById(R.id.fullKeyJ)
        fullKeyJ.setOnClickListener(keyBoardListener)
        fullKeyK = rootFullKeyView.findViewById(R.id.fullKeyK)
        fullKeyK.setOnClickListener(keyBoardListener)
        fullKeyL = rootFullKeyView.findViewById(R.id.fullKeyL)
        fullKeyL.setOnClickListener(keyBoardListener)
        fullKeyM = rootFullKeyView.findViewById(R.id.fullKeyM)
        fullKeyM.setOnClickListener(keyBoardListener)
        fullKeyN = rootFullKeyView.findViewById(R.id.fullKeyN)
        fullKeyN.setOnClickListener(keyBoardListener)
        fullKeyO = rootFullKeyView.findViewById(R.id.fullKeyO)
        fullKeyO.setOnClickListener(keyBoardListener)
        fullKeyP = rootFullKeyView.findViewById(R.id.fullKeyP)
        fullKeyP.setOnClickListener(keyBoardListener)
        fullKeyQ = rootFullKeyView.findViewById(R.id.fullKeyQ)
        fullKeyQ.setOnClickListener(keyBoardListener)
        fullKeyR = rootFullKeyView.findViewById(R.id.fullKeyR)
        fullKeyR.setOnClickListener(keyBoardListener)
        fullKeyS = rootFullKeyView.findViewById(R.id.fullKeyS)
        fullKeyS.setOnClickListener(keyBoardListener)
        fullKeyT = rootFullKeyView.findViewById(R.id.fullKeyT)
        fullKeyT.setOnClickListener(keyBoardListener)
        fullKeyU = rootFullKeyView.findViewById(R.id.fullKeyU)
        fullKeyU.setOnClickListener(keyBoardListener)
        fullKeyV = rootFullKeyView.findViewById(R.id.fullKeyV)
        fullKeyV.setOnClickListener(keyBoardListener)
        fullKeyW = rootFullKeyView.findViewById(R.id.fullKeyW)
        fullKeyW.setOnClickListener(keyBoardListener)
        fullKeyX = rootFullKeyView.findViewById(R.id.fullKeyX)
        fullKeyX.setOnClickListener(keyBoardListener)
        fullKeyY = rootFullKeyView.findViewById(R.id.fullKeyY)
        fullKeyY.setOnClickListener(keyBoardListener)
        fullKeyZ = rootFullKeyView.findViewById(R.id.fullKeyZ)
        fullKeyZ.setOnClickListener(keyBoardListener)
        fullKeyClose.setOnClickListener(closeClickListener)
        // Switches back to the number pad, mirroring the keyAbc handler.
        fullKeyDigit.setOnClickListener {
            showKeyboardType = 0
            rootFullKeyView.visibility = View.GONE
            rootNumberKeyView.visibility = View.VISIBLE
            onKeyboardClickListener?.onKeyboardClick()
        }
        // The toggle and relabel must happen before the copy into keyBoardListener, so that the
        // typed case matches the labels shown.
        fullKeyShift.setOnClickListener {
            onKeyShift()
            keyBoardListener.isCapsLock = isCapsLock
            onKeyboardClickListener?.onKeyboardClick()
        }
    }

    /**
     * Changes only keyAbc's enabled state; the isEnableFullKeyboard field is left as it is, and a
     * later setShowKeyboardType sets keyAbc enabled again.
     */
    fun setEnableFullKeyboardEnable(isEnableFullKeyboard: Boolean) {
        keyAbc.isEnabled = isEnableFullKeyboard
    }

    /**
     * This must be called after construction, because it relies on views bound during init. Type 2
     * reapplies the same bottom-row rewiring as the constructor path, but it leaves keyAbc
     * enabled, only hiding it. Each type starts from the number pad's layout as inflated, so
     * after type 2 the types 0 and 1 get keyAbc and the bottom row back.
     */
    fun setShowKeyboardType(showKeyboardType: Int) {
        this.showKeyboardType = showKeyboardType
        // Restores the constraints snapshotted at construction, undoing any earlier type 2
        // rewiring before the new type is applied.
        numberKeySet.applyTo(rootNumberKeyView)
        keyAbc.isEnabled = true
        when (showKeyboardType) {
            0 -> { // 数字键盘
                rootFullKeyView.visibility = View.GONE
                rootNumberKeyView.visibility = View.VISIBLE
            }
            1 -> { // 全键盘
                rootFullKeyView.visibility = View.VISIBLE
                rootNumberKeyView.visibility = View.GONE
            }
            2 -> { // 仅显示数字键盘
                rootFullKeyView.visibility = View.GONE
                rootNumberKeyView.visibility = View.VISIBLE
                // The constraints built below start from the snapshot just restored, so repeated
                // type 2 calls give the same layout.
                keyAbc.visibility =View.INVISIBLE

                val set =ConstraintSet()
                set.clone(rootNumberKeyView)

                set.connect(R.id.keyNum0, ConstraintSet.LEFT, ConstraintSet.PARENT_ID, ConstraintSet.LEFT)
                set.connect(R.id.keyNum0, ConstraintSet.RIGHT, R.id.keyNum8, ConstraintSet.RIGHT, 0)
                set.setMargin(R.id.keyNum0, ConstraintSet.END, 0)

                set.connect(R.id.keyClose, ConstraintSet.LEFT, R.id.keyNum9, ConstraintSet.LEFT, 0)
                set.setMargin(R.id.keyClose, ConstraintSet.START, 0)

                set.applyTo(rootNumberKeyView)
            }
        }
    }

    /**
     * 全键盘
     */
    private lateinit var keyAbc: TextView
    private lateinit var keyClose: ImageView
    private lateinit var fullKeyA: TextView
    private lateinit var fullKeyB: TextView
    private lateinit var fullKeyC: TextView
    private lateinit var fullKeyD: TextView
    private lateinit var fullKeyE: TextView
    private lateinit var fullKeyF: TextView
    private lateinit var fullKeyG: TextView
    private lateinit var fullKeyH: TextView
    private lateinit var fullKeyI: TextView
    private lateinit var fullKeyJ: TextView
    private lateinit var fullKeyK: TextView
    private lateinit var fullKeyL: TextView
    private lateinit var fullKeyM: TextView
    private lateinit var fullKeyN: TextView
    private lateinit var fullKeyO: TextView
    private lateinit var fullKeyP: TextView
    private lateinit var fullKeyQ: TextView
    private lateinit var fullKeyR: TextView
    private lateinit var fullKeyS: TextView
    private lateinit var fullKeyT: TextView
    private lateinit var fullKeyU: TextView
    private lateinit var fullKeyV: TextView
    private lateinit var fullKeyW: TextView
    private lateinit var fullKeyX: TextView
    private lateinit var fullKeyY: TextView
    private lateinit var fullKeyZ: TextView
    private lateinit var fullKeyDigit: TextView
    private lateinit var fullKeyClose: ImageView
    private lateinit var fullKeyShift: ImageView

    /**
     * 大小写切换
     */
    private fun onKeyShift() {
        isCapsLock = !isCapsLock
        switchLetter(fullKeyA)
        switchLetter(fullKeyB)
        switchLetter(fullKeyC)
        switchLetter(fullKeyD)
        switchLetter(fullKeyE)
        switchLetter(fullKeyF)
        switchLetter(fullKeyG)
        switchLetter(fullKeyH)
        switchLetter(fullKeyI)
        switchLetter(fullKeyJ)
        switchLetter(fullKeyK)
        switchLetter(fullKeyL)
        switchLetter(fullKeyM)
        switchLetter(fullKeyN)
        switchLetter(fullKeyO)
        switchLetter(fullKeyP)
        switchLetter(fullKeyQ)
        switchLetter(fullKeyR)
        switchLetter(fullKeyS)
        switchLetter(fullKeyT)
        switchLetter(fullKeyU)
        switchLetter(fullKeyV)
        switchLetter(fullKeyW)
        switchLetter(fullKeyX)
        switchLetter(fullKeyY)
        switchLetter(fullKeyZ)
    }

    /**
     * 是否禁用确定按钮
     */
    fun setConfirmBtnEnable(enable: Boolean) {
        keyConfirm.isEnabled = enable
        fullKeyConfirm?.isEnabled = enable
    }

    /**
     * 设置确定按钮文字
     */
    fun setConfirmBtnText(text: String) {
        keyConfirm.text = text
        // Line breaks are kept on the number pad's confirm key but removed on the letter
        // keyboard's.
        fullKeyConfirm?.text = text.replace("\n", "")
    }

    /**
     * Always rebinds the target field and password flag; the popup is shown, and the shown state
     * reported, only if it is not already showing.
     */
    fun showPopupWindow(view: EditText) {
        edit = view
        // Exact equality: only TYPE_CLASS_TEXT combined with TYPE_TEXT_VARIATION_PASSWORD and no
        // other flags counts as a password field.
        keyBoardListener.isInputPassword = view.inputType == (InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD)
        if (!popupWindow.isShowing) {
            popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0)
            keyBoardStateChangeListener?.onKeyBoardStateChange(true)
        }
    }

    /**
     * Calling this while hidden does nothing, so no extra hidden-state callback is sent.
     */
    fun dismissPopupWindow() {
        if (popupWindow.isShowing) {
            popupWindow.dismiss()
        }
    }

    fun setOnConfirmClickListener(mListener: OnConfirmClickListener) {
        onConfirmClickListener = mListener
    }

    fun setKeyBoardStateChangeListener(mListener: KeyBoardStateChangeListener) {
        keyBoardStateChangeListener = mListener
    }

    /**
     * The listener goes both here, for the switch, shift, close and confirm keys, and to
     * keyBoardListener, for the character keys.
     */
    fun setOnKeyboardClickListener(mListener: OnKeyboardClickListener) {
        onKeyboardClickListener = mListener
        keyBoardListener.setOnKeyboardClickListener(mListener)
    }

    /**
     * Rewrites the label in the current case using the default locale; for example "a" becomes "A"
     * when isCapsLock is true.
     */
    fun switchLetter(textView: TextView) {
        val keyStr = if (!isCapsLock) {
            textView.text.toString().lowercase(Locale.getDefault())
        } else {
            textView.text.toString().uppercase(Locale.getDefault())
        }
        textView.text = keyStr
    }

    /**
     * Moves input to another field and refreshes the password flag without showing or hiding the
     * popup.
     */
    fun resetFocusView(view: EditText) {
        edit = view
        keyBoardListener.isInputPassword = view.inputType == (InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD)
    }

    /**
     * Reads the display height in pixels from the activity's resources; used once to size the
     * popup.
     */
    private fun getScreenHeight(): Int {
        return activity.resources.displayMetrics.heightPixels
    }

    /**
     * Called after the popup has been dismissed by either confirm key.
     */
    interface OnConfirmClickListener {
        fun onConfirmClick()
    }

    /**
     * Called on every key tap handled here, and given to keyBoardListener for the character keys.
     */
    interface OnKeyboardClickListener {
        fun onKeyboardClick()
    }
}
