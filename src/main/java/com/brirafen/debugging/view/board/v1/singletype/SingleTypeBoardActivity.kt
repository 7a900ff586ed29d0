/*
 * Runs the coding flow for control boards of a single board type: the user initializes, starts
 * coding, stops, and then moves on to per-desk box testing. Board events from EventBus are passed
 * to the view model. The view model's LiveData updates the buttons and feeds two local lists,
 * matched by deskNo, of coded and failed boards. Those lists back the recycler adapter, the
 * failure-compensation dialog and the bundle sent to DeskBoxDebuggingActivity. clickBut records
 * which button led to the dialog so that onConfirmDebugging can tell the paths apart.
 */
package com.brirafen.debugging.view.board.v1.singletype

import android.os.Bundle
import android.os.Handler
import android.view.View
import androidx.core.content.ContextCompat
import com.brirafen.debugging.R
import com.brirafen.debugging.adapter.BoardCodingNumAdapter
import com.brirafen.debugging.base.BaseActivity
import com.brirafen.debugging.bean.BoardCodingNumBean
import com.brirafen.debugging.bean.BoardTypeSelectBean
import com.brirafen.debugging.databinding.ActivitySingleTypeBoardBinding
import com.brirafen.debugging.utils.ActivityHelper
import com.brirafen.debugging.utils.SaveDateUtils
import com.brirafen.debugging.utils.ToastUtils
import com.brirafen.debugging.utils.dialog.BoardTypeSelectDialog
import com.brirafen.debugging.utils.dialog.CodingFailCompensationDialog
import com.brirafen.debugging.utils.dialog.EditTipDialog
import com.brirafen.debugging.utils.toolbar.ToolbarOptionListener
import com.brirafen.debugging.view.board.deskbox.DeskBoxDebuggingActivity
import com.brirafen.debugging.view.board.v1.multitype.MultiTypeBoardActivity
import com.brirafen.devlib.bean.MainFlowCmdEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.lang.ref.WeakReference

class SingleTypeBoardActivity : BaseActivity<ActivitySingleTypeBoardBinding, SingleTypeBoardCodingViewModel>(),
        BoardTypeSelectDialog.OnBoardTypeSelectSelectItemListener, View.OnClickListener,
        EditTipDialog.OnEditTipListener,
        CodingFailCompensationDialog.OnClickOpenBoxListener {
    /**
     * Built over listCoding itself, so changes to that list show up after notifyDataSetChanged.
     */
    private var adapter: BoardCodingNumAdapter? = null


    /**
     * Stays null until openBoxDialog first runs, and is replaced on each later call; the
     * failed-board observer only updates it once it exists.
     */
    private var codingFailCompensationDialog: CodingFailCompensationDialog? = null


    /**
     * 分控板编码
     */
    private val listCoding by lazy { ArrayList<BoardCodingNumBean>() }

    /**
     * 编码失败的分控板
     */
    private val listCodingFailedNum by lazy { ArrayList<BoardCodingNumBean>() }


    /**
     * The two values clickBut can take; each is set just before a dialog path is entered.
     */
    private val STOP_CODING = "stopCoding"
    private val DESK_NO_DEBUGGING = "deskNoDebugging"

    /**
     * Stays empty until stop or desk testing is clicked, and an empty value matches neither branch
     * in onConfirmDebugging.
     */
    private var clickBut: String = "";
    /**
     * The no-argument Handler uses the looper of the thread that creates the activity.
     */
    private val handler = Handler()

    override fun getBindingView(): ActivitySingleTypeBoardBinding {
        return ActivitySingleTypeBoardBinding.inflate(layoutInflater)
    }

    override fun creteViewModel(): SingleTypeBoardCodingViewModel {
        return SingleTypeBoardCodingViewModel()
    }

    /**
     * Order matters: the toolbar is built first, then EventBus is registered, then the views are
     * wired and the observers attached.
     */
    override fun initData() {
        builder?.setTitle(getString(R.string.lockControlBoard_debugging))?.setIsBack(true)
                ?.setIsOption(true)?.setOptionTxt("清空数据")
                ?.setOptionTxtColor(R.color.color_1E1E1E)
                ?.setOptionBackground(R.drawable.bg_ripple_white_round_5)
                ?.setOptionListener(object : ToolbarOptionListener {
                    override fun onOptionClick() {
                        // Clearing is refused while coding is running.
                        if (viewModel.isCompiling.value == true) {
                            ToastUtils.show(getString(R.string.coding_tip))
                            return
                        }
                        clearData()
                        ToastUtils.show(getString(R.string.clearData))
                    }
                })?.build()
        // Unregistered in onDestroy; until then every MainFlowCmdEvent reaches onEvent.
        EventBus.getDefault().register(this)
        recyclerViewInit()
        codingData()
    }


    private fun recyclerViewInit() {
        viewBinding.boardNum.isEnabled = true
        viewBinding.edit.setOnClickListener(this@SingleTypeBoardActivity)
        viewBinding.init.setOnClickListener(this@SingleTypeBoardActivity)
        viewBinding.startCoding.setOnClickListener(this@SingleTypeBoardActivity)
        viewBinding.stopCoding.setOnClickListener(this@SingleTypeBoardActivity)
        viewBinding.mouthTest.setOnClickListener(this@SingleTypeBoardActivity)
        adapter = BoardCodingNumAdapter(activity, listCoding)
        viewBinding.recyclerView.adapter = adapter
        adapter?.notifyDataSetChanged()
        // The view model is told to stop coding each time the screen opens.
        viewModel.stopCoding()
    }


    private fun codingData() {
        viewModel.initialized.observe(this@SingleTypeBoardActivity) {
            // This is overridden two lines later, so in the end init is enabled only while not
            // initialized, and startCoding only once initialized.
            viewBinding.init.isEnabled = false
            viewBinding.startCoding.isEnabled = it
            viewBinding.init.isEnabled = !it
        }
        viewModel.isCompiling.observe(this@SingleTypeBoardActivity) {
            // Editing is locked while coding runs, and stop is usable only then.
            viewBinding.edit.isEnabled = !it
            viewBinding.stopCoding.isEnabled = it
        }
        viewModel.codingNumBean.observe(this@SingleTypeBoardActivity) {
            // Results are merged by deskNo. With desk 3 at boxCount 8, a result for desk 3 with 10
            // sets that entry to 10 and the size stays the same, while a result for desk 5 is
            // added as a new entry.
            var isEquals = false
            for (bean in listCoding) {
                if (bean.deskNo == it.deskNo) {
                    isEquals = true
                }
            }
            if (isEquals) {
                // first cannot throw here because the loop above found a match.
                listCoding.first { bean -> bean.deskNo == it.deskNo }.boxCount = it.boxCount
            } else {
                listCoding.add(it)
            }
            adapter?.notifyDataSetChanged()

            // This always holds after the merge, so desk testing is enabled from the first result
            // onward.
            if (listCoding.size > 0) {
                viewBinding.mouthTest.isEnabled = true
                viewBinding.boardNum.text = getString(R.string.codingResult)
            }
        }

        // The same deskNo merge is applied to failures, and the whole list is pushed to the
        // compensation dialog if one has been created.
        viewModel.codingFailedNum.observe(this@SingleTypeBoardActivity) {
            var isEquals = false
            for (bean in listCodingFailedNum) {
                if (bean.deskNo == it.deskNo) {
                    isEquals = true
                }
            }
            if (isEquals) {
                listCodingFailedNum.first { bean -> bean.deskNo == it.deskNo }.boxCount = it.boxCount
            } else {
                listCodingFailedNum.add(it)
            }
            codingFailCompensationDialog?.setDataList(listCodingFailedNum)
        }
    }


    /**
     * Delivered on the main thread, so the view model handles board events on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: MainFlowCmdEvent) {
        viewModel.onBoardEvent(event)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.edit -> {
                // With no results, board type selection opens directly; otherwise a warning comes
                // first, and confirmEdit opens selection only after the user accepts it.
                if (listCoding.size == 0) {
                    boardTypeDialog()
                } else {
                    editTipDialog()
                }
            }

            R.id.init -> {
                viewModel.codingInit()
            }

            R.id.startCoding -> {
                // Only an explicit false blocks; if initialized has no value yet, the check
                // passes.
                if (viewModel.initialized.value == false) {
                    ToastUtils.show("正在初始化...")
                    return
                }
                // Disables the start button and switches it to the coding label and colors while
                // coding is sent and runs.
                startCodingBut(false, R.color.colorPrimary, R.drawable.bg_colorprimary_border_round_5, R.string.coding)
                // Sending the coding info waits one second after the button state changes; the
                // post is cancelled in onDestroy if the activity finishes first.
                handler.postDelayed({
                    viewModel.sendCodingInfo()
                }, 1000)
            }

            R.id.stopCoding -> {
                startCodingBut(true, R.color.white, R.drawable.bg_select_coding, R.string.startCoding)
                viewModel.stopCoding()
                // Stop is disabled at once rather than waiting for the isCompiling observer.
                viewBinding.stopCoding.isEnabled = false
                // The compensation dialog appears only when some boards failed coding.
                if (listCodingFailedNum.size > 0) {
                    clickBut = STOP_CODING
                    openBoxDialog()
                }
            }

            R.id.mouthTest -> {
                clickBut = DESK_NO_DEBUGGING
                confirmDebugging()
            }
        }

    }


    /**
     * 编辑提示
     */
    private fun editTipDialog() {
        val dialog = WeakReference(EditTipDialog(activity)).get()
        dialog?.run {
            // The dialog reports back through confirmEdit.
            setEditTipListener(this@SingleTypeBoardActivity)
            showDialog()
        }
    }


    /**
     * 选择板类型
     */
    private fun boardTypeDialog() {
        val dialog = WeakReference(BoardTypeSelectDialog(activity)).get()
        dialog?.run {
            // The selection is returned through onBoardTypeSelectItem.
            setBoardTypeSelectItemListener(this@SingleTypeBoardActivity)
            showDialog()
        }
    }


    /**
     * 开箱
     */
    private fun openBoxDialog() {
        // A new dialog is made each time, and the field then points to it for the failed-board
        // observer and onConfirmDebugging.
        codingFailCompensationDialog = CodingFailCompensationDialog(activity)
        val dialog = WeakReference(codingFailCompensationDialog).get()
        dialog?.run {
            setOnClickOpenBoxListener(this@SingleTypeBoardActivity)
            setDataList(listCodingFailedNum)
            setCancelable(true)
            setOnDismissListener {
                // On dismiss, failures with a positive boxCount are dropped. With desk 2 at 0 and
                // desk 4 at 6, only desk 2 remains for the next dialog.
                listCodingFailedNum.removeAll { it.boxCount > 0 }
            }
            showDialog()
        }
    }

    /**
     * Called after the edit warning is accepted, so existing results can be replaced by a new type
     * choice.
     */
    override fun confirmEdit() {
        boardTypeDialog()
    }

    /**
     * Choosing more than one board type hands off to the multi-type screen and closes this one; a
     * single type keeps this screen, saves its box count and resets its data.
     */
    override fun onBoardTypeSelectItem(saveData: java.util.ArrayList<BoardTypeSelectBean>) {
        if (saveData.size > 1) {
            ActivityHelper.with(activity).startActivity(MultiTypeBoardActivity::class.java)
            finish()
        } else {
            saveData.firstOrNull()?.let { SaveDateUtils.setSingleBoardBoxNum(it.boardMouth) }
            clearData()
        }
    }

    /**
     * A repeat open-box request for a board with boxes is refused once clickOpenBox is true;
     * otherwise the batch open goes to the view model.
     */
    override fun onClickOpenBox(deskNo: Int, bean: BoardCodingNumBean) {
        if (viewModel.clickOpenBox.value == true && bean.boxCount > 0) {
            ToastUtils.show("已经检测")
            return
        }
        viewModel.batchOpenBox(bean)
    }

    override fun onConfirmDebugging() {
        // Nothing happens unless the compensation dialog has been created at least once.
        if(  codingFailCompensationDialog==null){
            return;
        }

        when (clickBut) {
            STOP_CODING -> {

            }
            DESK_NO_DEBUGGING -> {
                val bundle = Bundle()
                // The current coded list, not a snapshot, is put into the bundle under
                // "listCoding".
                bundle.putSerializable("listCoding", listCoding)
                ActivityHelper.with(activity).startActivity(DeskBoxDebuggingActivity::class.java, bundle)
            }
        }

    }


    /**
     * Stops coding the same way as the stop button. It then goes to desk testing directly when
     * there are no failures, or opens the compensation dialog first.
     */
    private fun confirmDebugging() {
        if (listCoding.size == 0) {
            ToastUtils.show("请先编码")
            return
        }
        startCodingBut(true, R.color.white, R.drawable.bg_select_coding, R.string.startCoding)
        viewModel.stopCoding()
        viewBinding.stopCoding.isEnabled = false
        if (listCodingFailedNum.size > 0) {
            openBoxDialog()
        } else {
            val bundle = Bundle()
            bundle.putSerializable("listCoding", listCoding)
            ActivityHelper.with(activity).startActivity(DeskBoxDebuggingActivity::class.java, bundle)
        }
    }

    /**
     * Returns the view model and the screen to their state before initialization: init is enabled,
     * start, stop and testing are disabled, and both lists are emptied.
     */
    private fun clearData() {
        viewModel.clearData()
        viewBinding.init.isEnabled = true
        viewBinding.mouthTest.isEnabled = false
        viewBinding.stopCoding.isEnabled = false
        startCodingBut(false, R.color.white, R.drawable.bg_select_coding, R.string.startCoding)
        listCoding.clear()
        listCodingFailedNum.clear()
        adapter?.notifyDataSetChanged()
    }


    /**
     * Sets the start button's enabled state, text color resource, background drawable and string
     * resource in one call.
     */
    private fun startCodingBut(isEnabled: Boolean, txtColor: Int, bg: Int, txt: Int) {
        viewBinding.startCoding.isEnabled = isEnabled
        viewBinding.startCoding.setTextColor(ContextCompat.getColor(activity, txtColor))
        viewBinding.startCoding.setBackgroundResource(bg)
        viewBinding.startCoding.text = getString(txt)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pending callbacks are removed before clearing, so a delayed sendCodingInfo cannot run
        // after the screen is gone.
        handler.removeCallbacksAndMessages(null)
        clearData()
        EventBus.getDefault().unregister(this)
    }

}
