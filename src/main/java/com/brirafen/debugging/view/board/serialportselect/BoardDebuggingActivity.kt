/*
 * Lets the user configure up to three serial-port groups, each with a port path and a
 * lock-control-board count, and then move to the next setup screen. Available port paths are read
 * once in initData. Taps on the rows open a SelectDialog, and each choice is saved through
 * SaveDateUtils and shown in that group's text view. On every resume the shared ModuleController
 * singleton is given this screen's views again and repopulated. It calls back into this activity
 * for group toggles, while the toolbar option is handed to ModuleController.clickNextStep.
 */
package com.brirafen.debugging.view.board.serialportselect

import android.view.View
import androidx.lifecycle.ViewModel
import com.brirafen.debugging.R
import com.brirafen.debugging.base.BaseActivity
import com.brirafen.debugging.config.Contains
import com.brirafen.debugging.bean.BoardTypeSelectBean
import com.brirafen.debugging.databinding.ActivityBoardDebuggingBinding
import com.brirafen.debugging.utils.ActivityHelper
import com.brirafen.debugging.utils.SaveDateUtils
import com.brirafen.debugging.utils.dialog.BoardTypeSelectDialog
import com.brirafen.debugging.utils.dialog.SelectDialog
import com.brirafen.debugging.utils.toolbar.ToolbarOptionListener
import com.brirafen.debugging.view.board.v1.multitype.MultiTypeBoardActivity
import com.brirafen.debugging.view.board.v1.singletype.SingleTypeBoardActivity
import com.brirafen.debugging.view.board.v2.selectdesk.SelectDeskCodingActivity
import com.solbelix.devices.serialport.SerialPortFinder
import java.lang.ref.WeakReference

/**
 * 控制板调试页面
 */
class BoardDebuggingActivity : BaseActivity<ActivityBoardDebuggingBinding, ViewModel>(),
    View.OnClickListener, SelectDialog.OnSelectItemListener,
    BoardTypeSelectDialog.OnBoardTypeSelectSelectItemListener,
    ModuleController.OnDeDebuggingClickListener, ToolbarOptionListener {

    /**
     * Finder for the device's serial ports. It is used only in initData to build serialPortList.
     */
    private val mComFinder: SerialPortFinder = SerialPortFinder()

    override fun getBindingView(): ActivityBoardDebuggingBinding {
        return ActivityBoardDebuggingBinding.inflate(layoutInflater)
    }

    /**
     * Port paths offered in the selection dialogs and passed to
     * ModuleController.initBoardSerialPort. Stays an empty list until initData replaces it.
     */
    private var serialPortList = arrayListOf<String>()


    /**
     * The toolbar option button on the right does not navigate here. It hands the current activity
     * to ModuleController, which decides what happens next.
     */
    override fun onOptionClick() {
        ModuleController.getInstance().clickNextStep(activity)
    }

    /**
     * Sets up the toolbar with a back button and an option button, then registers this activity as
     * the click handler for the three port rows, the three board-count rows and the three group
     * switches.
     */
    override fun initData() {
        getBuilder()?.setTitle(getString(R.string.lockControlBoard_debugging))
            ?.setIsBack(true)?.setIsOption(true)?.setOptionListener(this)?.build()
        // Scanned once, so ports that appear later are not listed until this method runs again.
        serialPortList = mComFinder.getAllDevicesPathList()
        viewBinding?.run {
            llSerialPort.setOnClickListener(this@BoardDebuggingActivity)
            llSerialPort2.setOnClickListener(this@BoardDebuggingActivity)
            llSerialPort3.setOnClickListener(this@BoardDebuggingActivity)
            llLockControlBoardModify.setOnClickListener(this@BoardDebuggingActivity)
            llLockControlBoardModify2.setOnClickListener(this@BoardDebuggingActivity)
            llLockControlBoardModify3.setOnClickListener(this@BoardDebuggingActivity)
            serialPortSwitch.setOnClickListener(this@BoardDebuggingActivity)
            serialPortSwitch2.setOnClickListener(this@BoardDebuggingActivity)
            serialPortSwitch3.setOnClickListener(this@BoardDebuggingActivity)
        }
    }

    /**
     * spData runs on every resume rather than once, so ModuleController is rebound to this
     * binding's views and its shown values are refreshed each time the screen returns.
     */
    override fun onResume() {
        super.onResume()
        spData()
    }

    /**
     * 串口显示逻辑
     */
    private fun spData() {
        // Passes the switch, port label and board-count label for each of groups 1 to 3. Later
        // ModuleController calls work on these views, so this must come first.
        viewBinding?.run {
            ModuleController.getInstance().initModule(
                serialPortSwitch,
                serialPortSwitch2,
                serialPortSwitch3,
                serialPort,
                serialPort2,
                serialPort3,
                lockControlBoardNum,
                lockControlBoardNum2,
                lockControlBoardNum3
            )
        }
        // Registers this activity so ModuleController can call toggleButton1, toggleButton2 and
        // toggleButton3 when a group's switch state is applied.
        ModuleController.getInstance().setOpenOrCloseToggleButton(this)
        ModuleController.getInstance().initBoardToggleButton()
        // Uses the list filled in initData. If initData has not run yet, the list is empty.
        ModuleController.getInstance().initBoardSerialPort(serialPortList)
        ModuleController.getInstance().initBoardNum()
    }


    /**
     * Row taps pass a dialog kind and a group constant to dialog. onSelectItem later uses that
     * group constant to decide where the result is stored.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.ll_serialPort -> {//串口设置
                dialog(Contains.SELECT_SERIAL_PORT, Contains.SERIAL_PORT_1)
            }
            R.id.ll_serialPort2 -> {//串口设置
                dialog(Contains.SELECT_SERIAL_PORT, Contains.SERIAL_PORT_2)
            }
            R.id.ll_serialPort3 -> {//串口设置
                dialog(Contains.SELECT_SERIAL_PORT, Contains.SERIAL_PORT_3)
            }
            R.id.ll_lockControlBoardModify -> {//锁控板数选择 1组
                dialog(Contains.SELECT_LOCK_CONTROL_BOARD_NUM, Contains.LOCK_CONTROL_BOARD_NUM_1)
            }
            R.id.ll_lockControlBoardModify2 -> {//锁控板数选择 2组
                dialog(Contains.SELECT_LOCK_CONTROL_BOARD_NUM, Contains.LOCK_CONTROL_BOARD_NUM_2)
            }
            R.id.ll_lockControlBoardModify3 -> {//锁控板数选择 3组
                dialog(Contains.SELECT_LOCK_CONTROL_BOARD_NUM, Contains.LOCK_CONTROL_BOARD_NUM_3)
            }
            // A switch tap goes straight to ModuleController with that group's switch view. Any
            // saving of the on/off state happens there.
            R.id.serialPort_switch -> {//串口切换  1组
                ModuleController.getInstance()
                    .switchOn1(viewBinding!!.serialPortSwitch)
            }
            R.id.serialPort_switch2 -> {//串口切换  2组
                ModuleController.getInstance()
                    .switchOn2(viewBinding!!.serialPortSwitch2)
            }
            R.id.serialPort_switch3 -> {//串口切换  3组
                ModuleController.getInstance()
                    .switchOn3(viewBinding!!.serialPortSwitch3)
            }
        }
    }


    /**
     * Opens a selection dialog for the given kind and group. The same serialPortList is passed to
     * every dialog, whether it is a port or a board-count selection.
     */
    private fun dialog(type: Int, clickView: Int) {
        WeakReference(SelectDialog(activity)).get()?.run {
            setSelectItemListener(this@BoardDebuggingActivity)
            typeSelect(type, clickView, serialPortList)
            showDialog()
        }
    }


    /**
     * Only clickItem chooses the branch, and type is not read. Each branch saves the value first
     * and then updates the matching label.
     */
    override fun onSelectItem(type: Int, clickItem: Int, position: Int, item: String) {
        when (clickItem) {
            Contains.SERIAL_PORT_1 -> {//串口设置  1组
                //串口号保存
                SaveDateUtils.serialPort1(item)
                viewBinding?.serialPort?.text = item
            }
            Contains.SERIAL_PORT_2 -> {//串口设置  2组
                //串口号保存
                SaveDateUtils.serialPort2(item)
                viewBinding?.serialPort2?.text = item
            }
            Contains.SERIAL_PORT_3 -> {//串口设置  3组
                //串口号保存
                SaveDateUtils.serialPort3(item)
                viewBinding?.serialPort3?.text = item
            }
            // For the three board-count groups, item must be an integer string such as "3".
            // Otherwise toInt throws before anything is saved.
            Contains.LOCK_CONTROL_BOARD_NUM_1 -> {//锁控板数选择 1组
                //控制板数保存
                SaveDateUtils.boardNum1(item.toInt())
                viewBinding?.lockControlBoardNum?.text = item
            }
            Contains.LOCK_CONTROL_BOARD_NUM_2 -> {//锁控板数选择 2组
                //控制板数保存
                SaveDateUtils.boardNum2(item.toInt())
                viewBinding?.lockControlBoardNum2?.text = item
            }
            Contains.LOCK_CONTROL_BOARD_NUM_3 -> {//锁控板数选择 3组
                //控制板数保存
                SaveDateUtils.boardNum3(item.toInt())
                viewBinding?.lockControlBoardNum3?.text = item
            }
        }
    }

    private fun boardTypeDialog() {
        WeakReference(BoardTypeSelectDialog(activity)).get()?.run {
            setBoardTypeSelectItemListener(this@BoardDebuggingActivity)
            showDialog()
        }
    }


    /**
     * Requires at least one entry in saveData. An empty list reaches saveData[0] and throws.
     */
    override fun onBoardTypeSelectItem(saveData: ArrayList<BoardTypeSelectBean>) {
        // With two or more board types the multi-type screen opens. With exactly one, that entry's
        // boardMouth is saved as the single-board box count before the single-type screen opens.
        if (saveData.size > 1) {
            ActivityHelper.with(activity).startActivity(MultiTypeBoardActivity::class.java)
        } else {
            //保存控制板信息
            SaveDateUtils.setSingleBoardBoxNum(saveData[0].boardMouth)
            ActivityHelper.with(activity).startActivity(SingleTypeBoardActivity::class.java)

        }
        // Runs after either screen is started, whichever branch was taken.
        startService()
    }

    /**
     * Called by ModuleController for group 1. It passes the group's port label, port selector,
     * board-count label and board-count selector so ModuleController can apply the open or closed
     * state to all of them together. Groups 2 and 3 below do the same with their own views.
     */
    override fun toggleButton1(isOpen: Boolean) {
        viewBinding?.apply {
            ModuleController.getInstance().openSwitch(
                isOpen,
                serialPort,
                selectSerialPort,
                lockControlBoardNum,
                lockControlBoardModify
            )
        }
    }

    override fun toggleButton2(isOpen: Boolean) {
        viewBinding?.apply {
            ModuleController.getInstance().openSwitch(
                isOpen,
                serialPort2,
                selectSerialPort2,
                lockControlBoardNum2,
                lockControlBoardModify2
            )
        }
    }

    override fun toggleButton3(isOpen: Boolean) {
        viewBinding?.apply {
            ModuleController.getInstance().openSwitch(
                isOpen,
                serialPort3,
                selectSerialPort3,
                lockControlBoardNum3,
                lockControlBoardModify3
            )
        }
    }

    /**
     * Opens the desk-coding selection screen without first checking any saved port or board
     * values.
     */
    override fun nextStep() {
        ActivityHelper.with(this).startActivity(SelectDeskCodingActivity::class.java)
    }
}
