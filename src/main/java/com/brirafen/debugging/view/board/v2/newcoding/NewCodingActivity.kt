/*
 * Drives a screen that codes and matches a list of lock-control boards, with one RecyclerView row
 * per board, taken from the "listCoding" entry of the intent bundle. Board commands arrive through
 * EventBus as MainFlowCmdEvent and go to the view model. Its LiveData results (initialized,
 * isCompiling, codingNumBean, boxNoBean) are observed here to update rows, buttons and the open
 * dialog. Batch coding moves up from lastCodingDeskNo, one board at a time, each step sent through
 * a one-second handler post. Single-board coding and matching run through NewBoardCodingDialog,
 * and the isSingleCoding and codingOrMatching flags choose which observer branch reacts.
 */
package com.brirafen.debugging.view.board.v2.newcoding

import android.os.Bundle
import android.os.Handler
import android.view.View
import androidx.core.content.ContextCompat
import com.brirafen.debugging.R
import com.brirafen.debugging.adapter.NewCodingAdapter
import com.brirafen.debugging.base.BaseActivity
import com.brirafen.debugging.bean.BoardCodingNumBean
import com.brirafen.debugging.config.Contains
import com.brirafen.debugging.databinding.ActivityNewCodingBinding
import com.brirafen.debugging.utils.ActivityHelper
import com.brirafen.debugging.utils.ToastUtils
import com.brirafen.debugging.utils.dialog.EditTipDialog
import com.brirafen.debugging.utils.dialog.NewBoardCodingDialog
import com.brirafen.debugging.utils.toolbar.ToolbarOptionListener
import com.brirafen.debugging.view.board.deskbox.DeskBoxDebuggingActivity
import com.brirafen.devlib.bean.MainFlowCmdEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.lang.ref.WeakReference

class NewCodingActivity : BaseActivity<ActivityNewCodingBinding, NewCodingViewModel>(),
    ToolbarOptionListener,
    View.OnClickListener, EditTipDialog.OnEditTipListener,
    NewCodingAdapter.OnClickItemListener,
    NewBoardCodingDialog.OnNewBoardCodingListener {

    /**
     * The single-board dialog. It is replaced on each row click, and the observer and the start
     * callbacks write their status text into whichever instance is current.
     */
    private var dialog: NewBoardCodingDialog? = null
    /**
     * Rows are indexed by deskNo - 1, so board numbers must run 1..size without gaps. The adapter
     * gets this same list, so edits made in place here need a notify call to show.
     */
    private val listCoding: ArrayList<BoardCodingNumBean> by lazy { arrayListOf() }
    private var adapter: NewCodingAdapter? = null
    private var lastCodingDeskNo: Int = 1   //最后一次编码的锁控板
    private var lastCodingDeskBoxNo: Int = 0    //最后一次编码的格口数
    private var bundle: Bundle? = null
    /**
     * True once a dialog start is pressed and false after the batch start button; while true the
     * observer does not advance to the next board.
     */
    private var isSingleCoding = false
    /**
     * Set to 1 by a dialog coding start and 2 by a dialog matching start; it picks which dialog
     * text the observer updates.
     */
    private var codingOrMatching = 0
    /**
     * Every delayed coding send goes through this handler, so removeCallbacksAndMessages(null)
     * cancels any pending one.
     */
    private val handler = Handler()

    override fun getBindingView(): ActivityNewCodingBinding = ActivityNewCodingBinding.inflate(layoutInflater)

    override fun creteViewModel(): NewCodingViewModel = NewCodingViewModel()

    override fun initData() {
        // With no bundle, or no list in it, listCoding stays empty; edit then finishes the screen
        // and the other buttons show a toast.
        bundle = intent.getBundleExtra("bundle")
        //设置标题、返回键和清空数据按钮
        getBuilder()?.setIsBack(true)
            ?.setTitle(getString(R.string.codingDubbing))
            ?.setIsBack(true)
            ?.setIsOption(true)
            ?.setOptionTxt("清空数据")
            ?.setOptionTxtColor(R.color.color_1E1E1E)
            ?.setOptionBackground(R.drawable.bg_ripple_white_round_5)
            ?.setOptionListener(this)
            ?.build()
        // Registered here and unregistered in onDestroy; onEvent only reaches the view model
        // between these two calls.
        EventBus.getDefault().register(this)
        codingData()
        recyclerViewInit()
    }

    /**
     * 顶部菜单点击事件
     */
    override fun onOptionClick() {
        // Clearing is refused while coding runs, so the batch cursor and row states cannot be
        // reset under a running command.
        if (viewModel.isCompiling.value == true) {
            ToastUtils.show(getString(R.string.coding_tip))
            return
        }
        // Row and cursor state are reset first, then the service is stopped and started in that
        // order.
        clearData()
        stopService()
        startService()
        ToastUtils.show(getString(R.string.clearData))
    }

    private fun recyclerViewInit() {
        if (bundle?.getSerializable("listCoding") != null) {
            listCoding.addAll(bundle?.getSerializable("listCoding") as ArrayList<BoardCodingNumBean>)
        }
        viewBinding.boardNum.isEnabled = true
        viewBinding.edit.setOnClickListener(this)
        viewBinding.init.setOnClickListener(this)
        viewBinding.startCoding.setOnClickListener(this)
        viewBinding.stopCoding.setOnClickListener(this)
        viewBinding.mouthTest.setOnClickListener(this)
        adapter = NewCodingAdapter(getActivity(), listCoding).apply {
            setOnClickItemListener(this@NewCodingActivity)
        }
        viewBinding.recyclerView.adapter = adapter
        adapter?.notifyDataSetChanged()
        viewModel.stopCodingCompiling()
    }

    private fun codingData() {
        // Once initialized is true, start is enabled and init is disabled. Init becomes usable
        // again only through clearData, stopCoding (dialog) or codingComplete.
        viewModel.initialized.observe(this) {
            viewBinding.init.isEnabled = false
            viewBinding.startCoding.isEnabled = it
            viewBinding.init.isEnabled = !it
        }

        viewModel.isCompiling.observe(this) {
            viewBinding.edit.isEnabled = !it
            viewBinding.stopCoding.isEnabled = it
        }

        viewModel.codingNumBean.observe(this) {

            // An empty list ignores results. Otherwise a deskNo outside 1..size throws on the
            // index.
            if (listCoding.size <= 0) return@observe
            val bean = listCoding[it.deskNo - 1]
            bean.codingNum = it.codingNum
            bean.compileStatus = it.compileStatus
            // Box addresses are replaced only on success; any other status keeps the previous
            // list.
            if (it.compileStatus == Contains.COMPILE_SUCCESS) {
                bean.deskAddressBoxNo.clear()
                bean.deskAddressBoxNo.addAll(it.deskAddressBoxNo)
            }

            adapter?.notifyItemChanged(it.deskNo - 1)

            //多块编码开锁完成
            if ((it.compileStatus == Contains.MATCH_FAIL || it.compileStatus == Contains.COMPILE_SUCCESS) //编码失败 或者 编码成功（开锁完成）
                && viewModel.isCompiling.value == true && !isSingleCoding
            ) {
                // Failure advances just like success, so a failed board is passed over. Example
                // with 3 boards: board 2 done gives cursor 3 and schedules board 3 with
                // listCoding[2].boxCount; board 3 done gives 4 > 3, so coding completes.
                lastCodingDeskNo = it.deskNo + 1

                if (lastCodingDeskNo > listCoding.size) {
                    //所有锁控板编码完成
                    codingComplete()
                    return@observe
                }

                lastCodingDeskBoxNo = listCoding[lastCodingDeskNo - 1].boxCount
                startCoding(lastCodingDeskNo, lastCodingDeskBoxNo)
            }

            //单块编码该编码已完成
            if (isSingleCoding && codingOrMatching == 1 && it.compileStatus != Contains.COMPILING) {
                dialog?.setStartCodingText(getString(R.string.codingNum) + "${it.codingNum}")
            }

            //单块匹配
            if (isSingleCoding && codingOrMatching == 2) {
                // Statuses other than these three leave the matching text as it is.
                when (it.compileStatus) {
                    Contains.COMPILE_SUCCESS -> dialog?.setStartMatchingText(getString(R.string.match_success))
                    Contains.MATCHING -> dialog?.setStartMatchingText(getString(R.string.matchingNum) + "${it.codingNum}")
                    Contains.MATCH_FAIL -> dialog?.setStartMatchingText(getString(R.string.matchingFailed))
                }
            }
        }

        viewModel.boxNoBean.observe(this) {   //更新格口号
            // The reported logical box gets its new physical number, and every entry with a higher
            // logical number is reset to 0. Example: a report of logic 3 → box 5 zeroes entries 4
            // and up. The adapter is not notified here.
            val board = listCoding[it.deskNo - 1]
            for (deskBoxNoBean in board.deskAddressBoxNo) {
                if (deskBoxNoBean.logicDeskBox == it.logicDeskBox)
                    deskBoxNoBean.deskBox = it.deskBox
                else if (deskBoxNoBean.logicDeskBox > it.logicDeskBox)
                    deskBoxNoBean.deskBox = 0
            }
        }
    }

    /**
     * Delivered on the main thread, so the view model is called from the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: MainFlowCmdEvent) {
        viewModel.onBoardEvent(event)
    }

    private fun editTipDialog() {
        val editDialog = EditTipDialog(getActivity())
        with(WeakReference(editDialog).get()) {
            this?.setEditTipListener(this@NewCodingActivity)
            this?.showDialog()
        }
    }

    private fun codingDialog(deskNo: Int) {
        // A new dialog is built on every call and assigned to the field before the showing check.
        dialog = NewBoardCodingDialog(getActivity())
        if (dialog?.isShowing == true) return
        with(WeakReference(dialog).get()) {
            this?.setNewBoardCodingListener(this@NewCodingActivity)
            this?.setTitleDeskNo(deskNo)
            this?.showDialog()
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.edit -> {  //编辑
                for (board in listCoding)
                    board.codingNum
                // An empty list leaves the screen at once. Otherwise EditTipDialog asks first, and
                // confirmEdit finishes the screen.
                if (listCoding.size == 0) {
                    finish()
                    return
                }
                editTipDialog()
            }
            R.id.init -> {  //初始化编码
                if (listCoding.size == 0) {
                    ToastUtils.show("当前没有副柜，请编辑副柜")
                    return
                }
                // The initialized observer then enables the start button.
                viewModel.codingInit()
            }
            R.id.startCoding -> {   //开始编码
                // Only an explicit false blocks; a null value, before any initialization result,
                // lets coding start.
                if (viewModel.initialized.value == false) {
                    ToastUtils.show("正在初始化...")
                    return
                }
                // Clearing the flag lets the codingNumBean observer chain the remaining boards.
                isSingleCoding = false
                startCodingBut(
                    false,
                    R.color.colorPrimary,
                    R.drawable.bg_colorprimary_border_round_5,
                    R.string.coding
                )
                // Batch coding resumes at lastCodingDeskNo, which is 1 after a reset, with that
                // board's box count; this throws if listCoding is empty.
                lastCodingDeskBoxNo = listCoding[lastCodingDeskNo - 1].boxCount
                startCoding(lastCodingDeskNo, lastCodingDeskBoxNo)
            }
            R.id.stopCoding -> {    //停止编码
                startCodingBut(
                    true,
                    R.color.white,
                    R.drawable.bg_select_coding,
                    R.string.startCoding
                )
                // Pending sends are cancelled before the view model stops, so no queued command
                // fires after the stop.
                handler.removeCallbacksAndMessages(null)
                viewModel.stopCoding()
                viewBinding.stopCoding.isEnabled = false
            }
            R.id.mouthTest -> {
                confirmDebugging()
            }
        }
    }

    override fun confirmEdit() {
        finish()
    }

    /**
     * item点击事件
     */
    override fun onClickItem(deskNo: Int, position: Int, t: BoardCodingNumBean) {
        if (viewModel.isCompiling.value == true) {
            ToastUtils.show(getString(R.string.coding_tip))
            return
        }
        codingDialog(deskNo)
        dialog?.setCurrDeskData(t)
    }

    /**
     * 开始匹配
     */
    override fun startMatching(deskNo: Int, bean: BoardCodingNumBean) {
        //非编码成功
        when (bean.compileStatus) {
            // Matching needs a board that has been coded. Uncoded or stopped boards and boards
            // already matching are refused; any other status goes on.
            Contains.COMPILE_READY, Contains.STOP_CODING -> {  //未编码 或 匹配失败
                ToastUtils.show(getString(R.string.pleaseCoding))
                return
            }
            Contains.MATCHING -> {     //匹配中
                ToastUtils.show(getString(R.string.matching))
                return
            }
        }
        if (viewModel.isCompiling.value == true) {
            ToastUtils.show(getString(R.string.coding))
            return
        }
        // With no box addresses there is nothing to open.
        if (bean.deskAddressBoxNo.size == 0) {
            ToastUtils.show("格口数为空，编码失败。。。")
            return
        }
        dialog?.setStartMatchingText(getString(R.string.matching))
        viewModel.batchOpenBox(bean)
        isSingleCoding = true
        codingOrMatching = 2
    }

    /**
     * 开始编码
     */
    override fun startCoding(deskNo: Int, bean: BoardCodingNumBean) {
        //编码中
        if (viewModel.isCompiling.value == true) {
            ToastUtils.show(getString(R.string.coding))
            return
        }
        // Uncoded or stopped boards are re-initialized, then only this board is scheduled. Any
        // other status sends nothing, yet still falls through to single-coding mode.
        when (bean.compileStatus) {
            Contains.COMPILE_READY, Contains.STOP_CODING -> {      //未编码 或 匹配失败
                dialog?.setStartCodingText(getString(R.string.coding))
                viewModel.codingInit()
                startCoding(deskNo, bean.boxCount)
            }
            Contains.MATCHING -> {     //匹配中
                ToastUtils.show(getString(R.string.matching))
                return
            }
        }
        isSingleCoding = true
        codingOrMatching = 1
    }

    override fun stopCoding(deskNo: Int, bean: BoardCodingNumBean) {
        // In matching mode, a board still in MATCHING cannot be stopped.
        if (codingOrMatching == 2)
            bean.let {
                if (it.compileStatus == Contains.MATCHING) {
                    ToastUtils.show(getString(R.string.matching))
                    return
                }
            }
        // Stopping from the dialog cancels pending sends, closes the dialog, and requires a new
        // init before the next start.
        handler.removeCallbacksAndMessages(null)
        viewModel.stopCodingCompiling()
        dialog?.closeDialog()
        viewBinding.init.isEnabled = true
        viewBinding.startCoding.isEnabled = false
        viewBinding.stopCoding.isEnabled = false
    }

    /**
     * 开始编码
     */
    private fun startCoding(deskNo: Int, deskBoxNum: Int) {
        //锁控板号大于锁控板数量，停止循环编码
        if (listCoding.size < deskNo) {
            ToastUtils.show("锁控板编码完成")
            return
        }

        // Each command is sent one second later on the main looper, giving the board time between
        // steps of a batch run. Stop and destroy cancel a pending post.
        handler.postDelayed({
            viewModel.sendCodingInfo(deskNo, deskBoxNum)
        }, 1000)

    }

    /**
     * 开始调试 进入联调测试页面
     */
    private fun confirmDebugging() {
        if (listCoding.size == 0) {
            ToastUtils.show("请先编码")
            return
        }
        var isBoardCoding = false
        for (board in listCoding) {
            // Any board whose status is not COMPILE_READY counts as coded, and only then is coding
            // stopped before leaving.
            if (board.compileStatus != Contains.COMPILE_READY) {
                isBoardCoding = true
                break
            }
        }
        // 界面恢复初始状态
        startCodingBut(false, R.color.white, R.drawable.bg_select_coding, R.string.startCoding)
        viewBinding.init.isEnabled = true
        viewBinding.stopCoding.isEnabled = false
        if (isBoardCoding) viewModel.stopCodingCompiling()
        val bundle = Bundle()
        // The same list instance is passed on as a Serializable under the key this screen reads.
        bundle.putSerializable("listCoding", listCoding)
        ActivityHelper.with(getActivity()).startActivity(
            DeskBoxDebuggingActivity::class.java, bundle
        )
    }

    /**
     * 清除数据
     */
    private fun clearData() {
        viewModel.clearData()
        // Putting the cursor back to board 1 makes the next batch start from the first board.
        lastCodingDeskNo = 1
        lastCodingDeskBoxNo = 0
        viewBinding.init.isEnabled = true
        viewBinding.stopCoding.isEnabled = false
        startCodingBut(false, R.color.white, R.drawable.bg_select_coding, R.string.startCoding)
        // Rows are reset in place, but their deskAddressBoxNo lists are kept.
        for (board in listCoding) {
            board.compileStatus = Contains.COMPILE_READY
            board.codingNum = 0
        }
        adapter?.notifyDataSetChanged()
    }

    /**
     * 更改开始/停止编码按钮状态
     */
    private fun startCodingBut(isEnabled: Boolean, txtColor: Int, bg: Int, txt: Int) {
        // Passing isEnabled false with the idle resources, or true with the running ones, switches
        // the button between its two looks.
        viewBinding.startCoding.isEnabled = isEnabled
        viewBinding.startCoding.setTextColor(ContextCompat.getColor(getActivity(), txtColor))
        viewBinding.startCoding.setBackgroundResource(bg)
        viewBinding.startCoding.text = getString(txt)
    }

    /**
     * 编码结束
     */
    private fun codingComplete() {
        ToastUtils.show("编码完成")
        // The cursor goes back to board 1, so a later batch run codes the whole list again.
        viewModel.stopCodingCompiling()
        lastCodingDeskNo = 1
        lastCodingDeskBoxNo = 0
        viewBinding.init.isEnabled = true
        viewBinding.stopCoding.isEnabled = false
        startCodingBut(false, R.color.white, R.drawable.bg_select_coding, R.string.startCoding)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pending sends are cancelled before the reset and the service stop, so no delayed command
        // runs after the screen is gone.
        handler.removeCallbacksAndMessages(null)
        clearData()
        stopService()
        EventBus.getDefault().unregister(this)
    }
}
