/*
 * Runs the coding screen for boards spread over three serial ports. The view model publishes one
 * list of desk beans per port. The activity copies each list into its own adapter-backed list and
 * also appends it to a combined list, which is handed to the box-test screen. Tapping a desk opens
 * a coding dialog whose start and stop callbacks go to the view model. Board events from EventBus
 * are forwarded to the view model, and each coding result comes back through codingNumBean and is
 * written into the matching desk bean. Clearing data resets the view model and all four lists.
 */
package com.brirafen.debugging.view.board.v1.multitype

import android.os.Bundle
import android.os.Handler
import android.view.View
import com.brirafen.debugging.R
import com.brirafen.debugging.adapter.BoardCodingNumAdapter
import com.brirafen.debugging.base.BaseActivity
import com.brirafen.debugging.bean.BoardCodingNumBean
import com.brirafen.debugging.bean.BoardTypeSelectBean
import com.brirafen.debugging.databinding.ActivityMultiTypeBoardBinding
import com.brirafen.debugging.utils.ActivityHelper
import com.brirafen.debugging.utils.SaveDateUtils
import com.brirafen.debugging.utils.ToastUtils
import com.brirafen.debugging.utils.dialog.BoardCodingDialog
import com.brirafen.debugging.utils.dialog.BoardTypeSelectDialog
import com.brirafen.debugging.utils.dialog.EditTipDialog
import com.brirafen.debugging.utils.toolbar.ToolbarOptionListener
import com.brirafen.debugging.view.board.deskbox.DeskBoxDebuggingActivity
import com.brirafen.debugging.view.board.v1.singletype.SingleTypeBoardActivity
import com.brirafen.devlib.bean.MainFlowCmdEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.lang.ref.WeakReference

/**
 * 多板类型
 */
class MultiTypeBoardActivity :
    BaseActivity<ActivityMultiTypeBoardBinding, MultiTypeBoardCodingViewModel>(),
    BoardTypeSelectDialog.OnBoardTypeSelectSelectItemListener,
    BoardCodingDialog.OnBoardCodingListener,
    View.OnClickListener, BoardCodingNumAdapter.OnClickItemListener, ToolbarOptionListener {

    /**
     * Each adapter gets the list object it will show (listCoding1, 2 or 3). Those lists are
     * therefore cleared and refilled in place and never reassigned, or the adapters would keep
     * showing the old objects.
     */
    private var adapter: BoardCodingNumAdapter? = null
    private var adapter2: BoardCodingNumAdapter? = null
    private var adapter3: BoardCodingNumAdapter? = null
    /**
     * Holds the coding dialog that was opened last. codingDialog replaces it on each desk tap, and
     * both the result observer and startCoding change its text through this field.
     */
    private var dialog: BoardCodingDialog? = null

    private var getDeskCountNum = 0
    /**
     * Set to true when a coding result reports zero boxes. startCoding reads it to decide whether
     * to re-initialise the board before sending the next coding request.
     */
    private var isCodingFailed = false
    private val handler = Handler()
    /**
     * Holds the beans of all three ports together. onClick needs it to be non-empty before opening
     * the box-test screen, and passes it there as a serializable extra.
     */
    private var listCoding = ArrayList<BoardCodingNumBean>()

    override fun getBindingView() = ActivityMultiTypeBoardBinding.inflate(layoutInflater)
    override fun creteViewModel() = MultiTypeBoardCodingViewModel()
    /**
     * Clearing is refused while coding is running, so the lists that a pending result will be
     * written into are not emptied under it.
     */
    override fun onOptionClick() {
        if (viewModel.isCompiling.value == true) {
            ToastUtils.show(
                getString(
                    R.string.coding_tip
                )
            )
        } else {
            renewDeskNo()
            ToastUtils.show(getString(R.string.clearData))
        }
    }

    override fun initData() {
        builder?.setIsBack(true)
            ?.setTitle(getString(R.string.more_type_board))
            ?.setIsBack(true)
            ?.setIsOption(true)
            ?.setOptionTxt("清空数据")
            ?.setOptionTxtColor(R.color.color_1E1E1E)
            ?.setOptionBackground(R.drawable.bg_ripple_white_round_5)
            ?.setOptionListener(this)
            ?.build()
        EventBus.getDefault().register(this)
        codingData()
        recyclerViewInit()

        // The three port layouts go to the view model after the observers and adapters are set up,
        // so their lists are already bound when they arrive.
        viewModel.dataCodingInit(
            viewBinding.rlSerialPort1,
            viewBinding.rlSerialPort2,
            viewBinding.rlSerialPort3
        )
        listCodingData()
    }

    private var listCoding1 = ArrayList<BoardCodingNumBean>()
    private var listCoding2 = ArrayList<BoardCodingNumBean>()
    private var listCoding3 = ArrayList<BoardCodingNumBean>()
    /**
     * Each port observer clears its own list before refilling it. The combined listCoding is only
     * appended to here and is emptied only in renewDeskNo.
     */
    private fun listCodingData() {
        viewModel.codingList1.observe(this) { list ->
            listCoding1.clear()
            listCoding1.addAll(list)
            listCoding.addAll(list)
            adapter?.notifyDataSetChanged()
        }
        viewModel.codingList2.observe(this) { list ->
            listCoding2.clear()
            listCoding2.addAll(list)
            listCoding.addAll(list)
            adapter2?.notifyDataSetChanged()
        }
        viewModel.codingList3.observe(this) { list ->
            listCoding3.clear()
            listCoding3.addAll(list)
            listCoding.addAll(list)
            adapter3?.notifyDataSetChanged()
        }

        // Keeps the latest desk count published by deskNoInit.
        viewModel.deskNoInit.observe(this) {
            getDeskCountNum = it
        }
    }

    private fun recyclerViewInit() {
        viewBinding.edit.setOnClickListener(this)
        viewBinding.init.setOnClickListener(this)
        viewBinding.mouthTest.setOnClickListener(this)
        adapter = BoardCodingNumAdapter(activity, listCoding1)
        adapter?.setOnClickItemListener(this)
        viewBinding.recyclerView1.adapter = adapter

        adapter2 = BoardCodingNumAdapter(activity, listCoding2)
        adapter2?.setOnClickItemListener(this)
        viewBinding.recyclerView2.adapter = adapter2

        adapter3 = BoardCodingNumAdapter(activity, listCoding3)
        adapter3?.setOnClickItemListener(this)
        viewBinding.recyclerView3.adapter = adapter3
        // Stops any coding in the view model as soon as the adapters are bound, so the screen
        // starts idle.
        viewModel.stopCoding()
    }

    /**
     * Choosing exactly one board type saves its boardMouth, switches to the single-type screen and
     * closes this one. An empty or multi-item selection stays here and resets the desk lists.
     */
    override fun onBoardTypeSelectItem(saveData: ArrayList<BoardTypeSelectBean>) {
        if (saveData.size == 1) {
            SaveDateUtils.setSingleBoardBoxNum(saveData[0].boardMouth)
            ActivityHelper.with(activity)
                .startActivity(SingleTypeBoardActivity::class.java)
            finish()
        } else {
            renewDeskNo()
        }
    }

    private fun codingData() {
        // A result with boxCount 0 counts as a failure. A result with boxCount 3 shows the
        // codingNum text followed by 3.
        viewModel.codingNumBean.observe(this) {
            isCodingFailed = false
            // Coding is stopped and the dialog text updated only when a dialog has been created.
            // The list updates below run either way.
            dialog?.apply {
                viewModel.stopCoding()
                if (it.boxCount == 0) {
                    isCodingFailed = true
                    dialog?.setStartCodingText(getString(R.string.codingFiled))
                } else {
                    isCodingFailed = false
                    dialog?.setStartCodingText(getString(R.string.codingNum) + it.boxCount)
                }
                dialog?.setCodingFailed(isCodingFailed)
            }

            // Only the lists of ports selected in SaveDateUtils are searched. The matching bean's
            // box addresses are replaced, not merged, and only that row is redrawn.
            if (SaveDateUtils.serialPortSelect1) {
                listCoding1.forEachIndexed { index, boardCodingNumBean ->
                    if (boardCodingNumBean.deskNo == it.deskNo) {
                        boardCodingNumBean.deskAddressBoxNo.clear()
                        boardCodingNumBean.compileStatus = it.compileStatus
                        boardCodingNumBean.boxCount = it.boxCount
                        boardCodingNumBean.deskAddressBoxNo.addAll(it.deskAddressBoxNo)
                        adapter?.notifyItemChanged(index)
                        // Returning from the observer stops the search at the first selected port
                        // list whose deskNo matches the result's deskNo, so a desk number that
                        // appears in two port lists only updates the first one.
                        return@observe
                    }
                }
            }
            if (SaveDateUtils.serialPortSelect2) {
                listCoding2.forEachIndexed { index, boardCodingNumBean ->
                    if (boardCodingNumBean.deskNo == it.deskNo) {
                        boardCodingNumBean.deskAddressBoxNo.clear()
                        boardCodingNumBean.compileStatus = it.compileStatus
                        boardCodingNumBean.boxCount = it.boxCount
                        boardCodingNumBean.deskAddressBoxNo.addAll(it.deskAddressBoxNo)
                        adapter2?.notifyItemChanged(index)
                        return@observe
                    }
                }
            }
            if (SaveDateUtils.serialPortSelect3) {
                listCoding3.forEachIndexed { index, boardCodingNumBean ->
                    if (boardCodingNumBean.deskNo == it.deskNo) {
                        boardCodingNumBean.deskAddressBoxNo.clear()
                        boardCodingNumBean.compileStatus = it.compileStatus
                        boardCodingNumBean.boxCount = it.boxCount
                        boardCodingNumBean.deskAddressBoxNo.addAll(it.deskAddressBoxNo)
                        adapter3?.notifyItemChanged(index)
                        return@observe
                    }
                }
            }
        }
        // The edit button stays disabled for as long as isCompiling is true.
        viewModel.isCompiling.observe(this) { viewBinding.edit.isEnabled = !it }
    }

    /**
     * Events are delivered on the main thread, so onBoardEvent runs there whatever thread posted
     * the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: MainFlowCmdEvent) {
        viewModel.onBoardEvent(event)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            // If coding has already succeeded, editing first goes through a confirmation dialog.
            // Otherwise the board-type picker opens directly.
            R.id.edit -> {
                //编辑数据
                if (viewModel.codingSuccess.value == true) {
                    editTipDialog()
                } else {
                    boardTypeDialog()
                }
            }

            // codingInit is sent only when initialized is not true. A second tap just shows a
            // toast.
            R.id.init -> if (viewModel.initialized.value == true) {
                ToastUtils.show("已经初始化")
            } else {
                viewModel.codingInit()
            }

            // The box test opens only when the combined list holds at least one bean and no coding
            // is in progress.
            R.id.mouthTest -> {
                if (listCoding.size <= 0) {
                    ToastUtils.show("请先编码")
                    return
                }
                if (viewModel.isCompiling.value == true) {
                    ToastUtils.show("编码中")
                    return
                }
                val bundle = Bundle().apply {
                    this.putSerializable("listCoding", listCoding)
                }
                ActivityHelper.with(activity)
                    .startActivity(DeskBoxDebuggingActivity::class.java, bundle)
            }
        }
    }

    private fun boardTypeDialog() {
        // The picker reports its choice back through onBoardTypeSelectItem on this activity.
        val dialog = WeakReference(BoardTypeSelectDialog(activity))
        dialog.get().apply {
            this?.setBoardTypeSelectItemListener(this@MultiTypeBoardActivity)
            this?.showDialog()
        }
    }

    private fun codingDialog(deskNo: Int) {
        // A new BoardCodingDialog is built and stored in the field on every call. This activity is
        // registered as its listener, so the dialog's start and stop actions arrive in startCoding
        // and stopCoding.
        dialog = BoardCodingDialog(activity)
        if (dialog!!.isShowing) return
        val dialog = WeakReference(this.dialog)
        dialog.get().apply {
            this?.setCancelable(true)
            this?.setBoardCodingListener(this@MultiTypeBoardActivity)
            this?.setTitleDeskNo(deskNo)
            this?.showDialog()
        }
    }

    private fun editTipDialog() {
        val dialog = WeakReference(EditTipDialog(activity))
        dialog.get().apply {
            this?.setEditTipListener(object : EditTipDialog.OnEditTipListener {
                override fun confirmEdit() {
                    boardTypeDialog()
                }
            })
            this?.showDialog()
        }
    }

    /**
     * Starts at 0x01 and is overwritten with the desk number on each startCoding call.
     */
    private var deskAddressNo = 0X01
    /**
     * A tap is rejected with a toast until the board is initialised, and also when the tapped bean
     * already reports boxes. Otherwise the coding dialog opens with that bean, and every adapter
     * whose list is non-empty is told which desk was tapped so it can mark it.
     */
    override fun onClickItem(deskNo: Int, position: Int, t: BoardCodingNumBean) {
        if (viewModel.initialized.value != true) {
            ToastUtils.show("请先初始化后再操作！")
            return
        } else {
            //位置已经编码完成
            if (t.boxCount != 0) {
                ToastUtils.show("已经编码成功！")
                return
            }
            codingDialog(deskNo)
            dialog?.apply {
                setCurrDeskData(t)
            }
            if (listCoding1.size > 0) {
                adapter?.clickDesk(deskNo)
            }
            if (listCoding2.size > 0) {
                adapter2?.clickDesk(deskNo)
            }
            if (listCoding3.size > 0) {
                adapter3?.clickDesk(deskNo)
            }
        }
    }

    override fun startCoding(deskNo: Int, bean: BoardCodingNumBean) {
        // deskAddressNo is recorded before the compiling check, so it changes even when the
        // request is dropped because coding is already running.
        deskAddressNo = deskNo
        if (viewModel.isCompiling.value == true) {
            return
        }
        //位置已经编码完成
        if (bean.boxCount != 0) {
            ToastUtils.show("已经编码成功！")
            return
        }

        if (dialog != null) {
            // Shows the in-progress coding text until the result observer replaces it with the box
            // count or the failure text.
            dialog?.apply {
                setStartCodingText(getString(R.string.coding))
            }
        }
        // isCodingFailed still holds the outcome of the previous result at this point, so a retry
        // after a failure goes through re-initialisation first.
        if (isCodingFailed) {
            viewModel.codingInit()
            // After a failed coding, the board is re-initialised and the coding request waits 1000
            // ms so it is not sent before the init command. The Handler is bound to the main
            // thread's looper and is cancelled in onDestroy.
            handler.postDelayed({
                viewModel.sendCodingInfo(deskNo)
            }, 1000)
        } else {
            viewModel.sendCodingInfo(deskNo)
        }
    }

    override fun stopCoding(deskNo: Int, bean: BoardCodingNumBean) {
        // Passes the stop request straight to the view model.
        viewModel.stopCoding()
    }

    /**
     * 更新显示的版数
     */
    private fun renewDeskNo() {
        // All three port lists and the combined list are emptied together. Leaving the combined
        // list filled would let the box-test screen open with desks that are no longer shown.
        viewModel.clearData()
        listCoding1.clear()
        listCoding2.clear()
        listCoding3.clear()

        listCoding.clear()
        // The port observers are registered again, so the next lists published by the view model
        // fill the emptied lists.
        listCodingData()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops any delayed coding request still waiting and undoes the EventBus registration made
        // in initData.
        handler.removeCallbacksAndMessages(null)
        EventBus.getDefault().unregister(this)
    }
}
