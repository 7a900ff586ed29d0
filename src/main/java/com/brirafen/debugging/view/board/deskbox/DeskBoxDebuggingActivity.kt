/*
 * Drives lock-board debugging one desk at a time. It reads a serialized list of desks from the
 * launching intent, shows one desk's boxes in a list, and turns button taps into view-model
 * commands for lights, opening boxes and status checks. Board replies arrive as EventBus events on
 * the main thread and go to the view model, whose LiveData then refresh the box list, the light
 * flag and the status button label. mCurrPosition picks the desk in listCoding that boxList
 * mirrors, and each desk change updates mCurrDeskNo and refills boxList. The toolbar option and
 * onDestroy both call clearData, which stops checks, turns all lights off and unregisters from
 * EventBus.
 */
package com.brirafen.debugging.view.board.deskbox

import android.os.Bundle
import android.view.View

import com.brirafen.debugging.R
import com.brirafen.debugging.adapter.NewDeskBoxNoAdapter
import com.brirafen.debugging.base.BaseActivity
import com.brirafen.debugging.bean.BoardCodingNumBean
import com.brirafen.debugging.config.Contains
import com.brirafen.debugging.databinding.ActivityDeskBoxDebuggingBinding
import com.brirafen.debugging.utils.CommonHelper
import com.brirafen.debugging.utils.SPUtil
import com.brirafen.debugging.utils.ScreenHelper
import com.brirafen.debugging.utils.ToastUtils
import com.brirafen.debugging.utils.dialog.SelectDialog
import com.brirafen.debugging.utils.toolbar.ToolbarOptionListener
import com.brirafen.debugging.view.MainActivity
import com.brirafen.devlib.bean.MainFlowCmdEvent

import java.lang.ref.WeakReference
import java.util.ArrayList

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class DeskBoxDebuggingActivity : BaseActivity<ActivityDeskBoxDebuggingBinding, BoxStatusViewModel>(),
    NewDeskBoxNoAdapter.OnClickItemListener, View.OnClickListener,SelectDialog.OnSelectItemListener{
    /**
     * Holds the intent's "bundle" extra, from which deskBoxInit reads listCoding.
     */
    private var bundle: Bundle? = null
    /**
     * Each desk with its boxes; the boxList observer rewrites the current desk's box list in
     * place, so returning to a desk shows its latest statuses.
     */
    private var listCoding = ArrayList<BoardCodingNumBean>()
    /**
     * The same list instance is given to the adapter, so it is refilled in place and followed by
     * notifyDataSetChanged rather than replaced.
     */
    private var boxList = ArrayList<BoardCodingNumBean.DeskBoxStatusBean>()
    /**
     * Desk numbers as strings in listCoding order, so a dialog position is also a listCoding
     * index.
     */
    private var deskList = ArrayList<String>()
    private var adapter: NewDeskBoxNoAdapter? = null
    /**
     * Mirrors the view model's isLightCmd value.
     */
    private var isOpenLight = false
    /**
     * Index into listCoding of the desk on screen; stays within 0 until listCoding.size - 1.
     */
    private var mCurrPosition = 0
    /**
     * The desk shown; deskBoxInit sets it to the first desk of listCoding, whatever its number.
     */
    private var mCurrDeskNo = 1
    override fun getBindingView(): ActivityDeskBoxDebuggingBinding? {
        return ActivityDeskBoxDebuggingBinding.inflate(layoutInflater)
    }

    override fun creteViewModel(): BoxStatusViewModel {
        return BoxStatusViewModel()
    }

    override fun initData() {
        bundle = intent.getBundleExtra("bundle")
        builder?.setTitle(getString(R.string.lockControlBoard_debugging))
            ?.setIsBack(true)?.setIsOption(true)?.setOptionTxt("完成")?.setOptionTxtColor(R.color.color_1E1E1E)
            ?.setOptionBackground(R.drawable.bg_ripple_white_round_5)
            ?.setOptionListener(object : ToolbarOptionListener {
                override fun onOptionClick() {
                    clearData()
                    finishAllOtherActivity(MainActivity::class.java)
                }
            })
            ?.build()
        // The top bar and the open-box bar each get a ninth of the screen height, e.g. 1920 px
        // gives 213 px each.
        ScreenHelper.with(activity).setViewHeight(viewBinding.llTop, ScreenHelper.with(activity).height/9)
        ScreenHelper.with(activity).setViewHeight(viewBinding.llOpenBox,ScreenHelper.with(activity).height/9)
        EventBus.getDefault().register(this)
        viewBinding.batchOpenLight.setOnClickListener(this)
        viewBinding.batchCloseLight.setOnClickListener(this)
        viewBinding.batchOpenBox.setOnClickListener(this)
        viewBinding.statesMonitor.setOnClickListener(this)
        viewBinding.openLight.setOnClickListener(this)
        viewBinding.closeLight.setOnClickListener(this)
        viewBinding.llDeskSelect.setOnClickListener(this)
        viewBinding.beforeDesk.setOnClickListener(this)
        viewBinding.nextDesk.setOnClickListener(this)
        // deskBoxInit must run first: the boxList observer set up in codingData indexes
        // listCoding[mCurrPosition].
        deskBoxInit()
        codingData()
    }
    private fun deskBoxInit(){
        // The bundle must carry "listCoding"; the non-null cast throws otherwise.
        listCoding = bundle?.getSerializable("listCoding") as ArrayList<BoardCodingNumBean>
        for (item in listCoding) {
            deskList.add(item.deskNo.toString())
        }
        if (deskList.size > 0){
            // The label and mCurrDeskNo come from the first entry, matching mCurrPosition 0.
            mCurrDeskNo = listCoding[0].deskNo
            viewBinding.deskNo.text = deskList[0] + getString(R.string.deskNo)
        }
        recyclerViewInit()
        // Starts the screen with no status check running.
        viewModel.stopDebugging()
    }

    private fun recyclerViewInit() {
        viewBinding.mouthTest.setOnClickListener(this)
        boxList.clear()
        boxList.addAll(listCoding[mCurrPosition].deskAddressBoxNo)
        adapter = NewDeskBoxNoAdapter(activity, boxList)
        adapter?.setOnClickItemListener(this)
        viewBinding.recyclerView.adapter = adapter
        adapter?.notifyDataSetChanged()
    }
    private fun codingData() {
        viewModel.isLightCmd.observe(this) { isLight ->
            isOpenLight = isLight
        }
        viewModel.isOpenBox.observe(this) { isOpenBox ->
            if (isOpenBox) {
                ToastUtils.show(getString(R.string.box_already_open))
            }
        }
        // Both the stored desk list and boxList are replaced, so a later boxData call copies the
        // new statuses back instead of old ones.
        viewModel.boxList.observe(this){
            boxList.clear()
            listCoding[mCurrPosition].deskAddressBoxNo.clear()
            listCoding[mCurrPosition].deskAddressBoxNo.addAll(it)
            boxList.addAll(listCoding[mCurrPosition].deskAddressBoxNo)
            adapter?.notifyDataSetChanged()
        }
        // The status button label shows which mode the view model reports: running check or idle.
        viewModel.getDebugging().observe(this){
            if (it){
                viewBinding.statesMonitor.text = getString(R.string.deskBoxStatusDebug)
            }else{
                viewBinding.statesMonitor.text = getString(R.string.statusDebug)
            }
        }
    }

    /**
     * Runs on the main thread; every board reply is handed to the view model, which posts the
     * results this screen observes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: MainFlowCmdEvent) {
        viewModel.onBoardEvent(event)
    }

    override fun onClick(v: View?) {
        // A tap that CommonHelper.isFastClick(200) rejects only shows a warning and sends nothing.
        if (CommonHelper.isFastClick(200)) {  //过快
            ToastUtils.show(getString(R.string.warningTip))
            return
        }
        SPUtil.put(activity, "light", "")
        when (v?.id) {
            // Batch light commands pass 0 in place of a desk number.
            R.id.batchOpenLight -> viewModel.openLightController("AllOpenLight", 0)
            R.id.batchCloseLight -> viewModel.closeLightController("AllCloseLight", 0)
            R.id.batchOpenBox -> {
                // boxData refills boxList from the current desk first, so a size of 0 means that
                // desk has no coded boxes.
                if (boxData().size == 0){
                    ToastUtils.show("请先编码，暂无格口")
                    return
                }
                viewModel.batchOpenBox(listCoding[mCurrPosition].deskNo, boxData())
            }
            R.id.statesMonitor->{
                // Anything but a running check (false, or null before any value) starts it.
                if (viewModel.getDebugging().value != true){
                    viewModel.checkDeskStatus(mCurrDeskNo,boxData())
                }else{
                    viewModel.stopDebugging()
                }
            }
            R.id.openLight -> viewModel.openLightController("deskOpenLight", mCurrDeskNo)
            R.id.closeLight -> viewModel.closeLightController("deskCloseLight", mCurrDeskNo)
            R.id.llDeskSelect-> {
                // A running check is stopped before choosing another desk, so it is not left
                // running for the desk being left.
                if (viewModel.getDebugging().value == true){
                    viewModel.stopDebugging()
                }
                dialog()
            }
            R.id.beforeDesk->{
                // With three desks, positions run 0 to 2; stepping back from 0 or forward from 2
                // only shows a toast.
                if (mCurrPosition == 0){
                    ToastUtils.show(getString(R.string.firstDesk))
                    return
                }
                mCurrPosition --
                mCurrDeskNo = listCoding[mCurrPosition].deskNo
                viewBinding.deskNo.text = mCurrDeskNo.toString() + getString(R.string.deskNo)
                // The return value is ignored; the call refills boxList with the new desk's boxes
                // for the adapter.
                boxData()
                adapter?.notifyDataSetChanged()
            }
            R.id.nextDesk->{
                if (mCurrPosition == listCoding.size - 1){
                    ToastUtils.show(getString(R.string.lastDesk))
                    return
                }
                mCurrPosition ++
                mCurrDeskNo = listCoding[mCurrPosition].deskNo
                viewBinding.deskNo.text = mCurrDeskNo.toString() + getString(R.string.deskNo)
                boxData()
                adapter?.notifyDataSetChanged()
            }
        }
    }
    private fun boxData() : ArrayList<BoardCodingNumBean.DeskBoxStatusBean> {
        boxList.clear()
        boxList.addAll(listCoding[mCurrPosition].deskAddressBoxNo)
        return boxList
    }
    private fun dialog(){
        val selectDialog = WeakReference(SelectDialog(activity)).get()
        selectDialog?.setSelectItemListener(this)
        // The dialog lists deskList and preselects the current position.
        selectDialog?.typeSelect(Contains.SELECT_DESK,Contains.DESK_SELECT_COME_IN,deskList)
        selectDialog?.setPosition(mCurrPosition)
        selectDialog?.showDialog()
    }
    override fun onSelectItem(
        type: Int,
        clickItem: Int,
        position: Int,
        item: String
    ) {
        // A change of desk through the dialog also ends any running check first.
        if (viewModel.getDebugging().value == true){
            viewModel.stopDebugging()
        }
        // The dialog position indexes listCoding directly because deskList was built in the same
        // order.
        mCurrPosition = position
        mCurrDeskNo = listCoding[position].deskNo
        viewBinding.deskNo.text = "$item${getString(R.string.deskNo)}"
        boxData()
        adapter?.notifyDataSetChanged()
    }
    /**
     * The adapter position is not used; the command gets the box number, the current desk and that
     * desk's full box list.
     */
    override fun onClickItem(position: Int, box: Int) {
        viewModel.openBox(mCurrDeskNo,box, listCoding[mCurrPosition].deskAddressBoxNo)
    }
    /**
     * Runs twice when the toolbar option finishes the activity, once there and again from
     * onDestroy.
     */
    private fun clearData() {
        viewModel.stopDebugging()
        listCoding.clear()
        deskList.clear()
        viewModel.closeLightController("AllCloseLight", 0)
        EventBus.getDefault().unregister(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        clearData()
    }
}
