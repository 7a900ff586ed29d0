/*
 * Lets the user set the box count of each desk on three serial ports, then passes the combined
 * desk list to NewCodingActivity. The view model publishes each port's desk list as LiveData, and
 * observers copy them into fixed lists that the three adapters wrap, so edits to those lists are
 * what the screen shows. Tapping a desk or a port's modify button opens a box-number dialog and
 * records the target in selectModifyDesk. The dialog's confirm callback then uses that mode to
 * update one desk or every desk of a port. Adding or deleting a desk goes through view model
 * helpers, given the matching list and adapter.
 */
package com.brirafen.debugging.view.board.v2.selectdesk

import android.os.Bundle
import android.view.View

import com.brirafen.debugging.R
import com.brirafen.debugging.adapter.NewCodingDialogAdapter
import com.brirafen.debugging.base.BaseActivity
import com.brirafen.debugging.bean.BoardCodingNumBean
import com.brirafen.debugging.bean.CodingTypeBean
import com.brirafen.debugging.databinding.ActivitySelectDeskCodingBinding
import com.brirafen.debugging.utils.ActivityHelper
import com.brirafen.debugging.utils.SaveDateUtils
import com.brirafen.debugging.utils.dialog.SelectDeskBoxNoDialog
import com.brirafen.debugging.view.board.v2.newcoding.NewCodingActivity

import java.lang.ref.WeakReference
import java.util.ArrayList

/**
 * Serves as the click listener for its buttons, the confirm listener for the box-number dialog and
 * the item listener for the view model's per-port callbacks.
 */
class SelectDeskCodingActivity : BaseActivity<ActivitySelectDeskCodingBinding, SelectDeskCodingViewModel>(),
    View.OnClickListener,
    SelectDeskBoxNoDialog.OnClickConfirmListener, SelectDeskCodingViewModel.OnClickItemListener {

    /**
     * Stay null until initRecyclerView runs; the later ?. calls skip the refresh if they are still
     * unset.
     */
    private var adapter1: NewCodingDialogAdapter? = null
    private var adapter2: NewCodingDialogAdapter? = null
    private var adapter3: NewCodingDialogAdapter? = null

    /**
     * Holds the list put in the bundle on confirm, refilled by the totalDeskNumValue observer.
     */
    private val totalDeskNum by lazy { ArrayList<BoardCodingNumBean>() }
    /**
     * Each per-port list keeps one instance for the activity's life: observers clear and refill it
     * rather than replace it, so its adapter keeps pointing at the live data.
     */
    private val serialPort1DeskNum by lazy { ArrayList<CodingTypeBean>() }
    private val serialPort2DeskNum by lazy { ArrayList<CodingTypeBean>() }
    private val serialPort3DeskNum by lazy { ArrayList<CodingTypeBean>() }
    /**
     * Row index of the desk last tapped; read only when selectModifyDesk is 1 to 3.
     */
    private var mCurrDeskBoxNoPosition = 0


    // 1-3: a single desk of serial port 1-3; 4-6: all desks of serial port 1-3
    private var selectModifyDesk: Int = 0


    override fun getBindingView(): ActivitySelectDeskCodingBinding {
        return ActivitySelectDeskCodingBinding.inflate(layoutInflater)
    }

    override fun creteViewModel(): SelectDeskCodingViewModel {
        return SelectDeskCodingViewModel()
    }


    override fun initData() {
        // The static instance points at this activity until it is destroyed.
        instance = this
        getBuilder()?.setIsBack(true)?.setTitle(getString(R.string.addDesk))?.setIsBack(true)?.build()
        viewBinding.cancel.setOnClickListener(this)
        viewBinding.confirm.setOnClickListener(this)
        viewBinding.modifyBoxNo1.setOnClickListener(this)
        viewBinding.modifyBoxNo2.setOnClickListener(this)
        viewBinding.modifyBoxNo3.setOnClickListener(this)
        // Each label joins the port's string resource and its stored value with a tab.
        viewBinding.tvSerialPort1.text = "${getString(R.string.serialPort1)}\t${SaveDateUtils.getSerialPort1()}"
        viewBinding.tvSerialPort2.text = "${getString(R.string.serialPort2)}\t${SaveDateUtils.getSerialPort2()}"
        viewBinding.tvSerialPort3.text = "${getString(R.string.serialPort3)}\t${SaveDateUtils.getSerialPort3()}"
        initDeskData()
        initRecyclerView()
    }


    private fun initDeskData() {
        // Asks the view model to load the desk lists before the observers are attached; LiveData
        // still delivers any value already set once an observer is registered.
        viewModel.serialPortDeskNum()

        viewModel.serialPort1DeskNum.observe(this) {
            serialPort1DeskNum.clear()
            serialPort1DeskNum.addAll(it)
        }

        viewModel.serialPort2DeskNum.observe(this) {
            serialPort2DeskNum.clear()
            serialPort2DeskNum.addAll(it)
        }

        viewModel.serialPort3DeskNum.observe(this) {
            serialPort3DeskNum.clear()
            serialPort3DeskNum.addAll(it)
        }

        viewModel.totalDeskNumValue.observe(this) {
            totalDeskNum.clear()
            totalDeskNum.addAll(it)
        }

    }

    private fun initRecyclerView() {
        // Each adapter gets the same list object that the matching observer refills.
        adapter1 = NewCodingDialogAdapter(this.getActivity(), serialPort1DeskNum)
        adapter2 = NewCodingDialogAdapter(this.getActivity(), serialPort2DeskNum)
        adapter3 = NewCodingDialogAdapter(this.getActivity(), serialPort3DeskNum)
        // The !! assertions hold because the three adapters are assigned just above.
        viewModel.initRecyclerView(viewBinding.rlSerialPort1,viewBinding.rlSerialPort2,viewBinding.rlSerialPort3,viewBinding.recyclerView1,
            viewBinding.recyclerView2,viewBinding.recyclerView3,adapter1!!,adapter2!!, adapter3!!)
        viewModel.setOnClickItemListener(this)
    }

    private fun deskBoxNumDialog(boxNum: Int, deskNum: Int) {
        // A new dialog is built per call; this activity becomes its confirm listener and the
        // dialog opens preset with the given box count and desk number.
        WeakReference(SelectDeskBoxNoDialog(this.getActivity())).get()?.apply {
            setOnClickConfirmListener(this@SelectDeskCodingActivity)
            setCurrDeskBox(boxNum)
            setCurrDeskNo(deskNum)
            showDialog()
        }
    }


    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.cancel -> {
                finish()
            }
            R.id.confirm -> {
                // startService() runs before the total is built and the next screen starts.
                startService()
                viewModel.totalDeskNum(serialPort1DeskNum,serialPort2DeskNum,serialPort3DeskNum)
                val bundle = Bundle()
                // ArrayList is Serializable, so putSerializable accepts it, and each
                // BoardCodingNumBean must be Serializable for the bundle to be written.
                bundle.putSerializable("listCoding", totalDeskNum)
                ActivityHelper.with(this).startActivity(NewCodingActivity::class.java, bundle)
            }
            R.id.modifyBoxNo1 -> {
                // A bulk edit has no single desk chosen, so the dialog opens at box 0, desk 0; the
                // mode is set while the dialog waits for the user, before confirm reads it.
                deskBoxNumDialog(0, 0)
                selectModifyDesk = 4
            }
            R.id.modifyBoxNo2 -> {
                deskBoxNumDialog(0, 0)
                selectModifyDesk = 5
            }
            R.id.modifyBoxNo3 -> {
                deskBoxNumDialog(0, 0)
                selectModifyDesk = 6
            }
        }
    }

    /**
     * Dispatches on the mode set when the dialog was opened. Example: a tap on row 2 of port 2
     * sets mode 2 and position 2; confirming 4 sets that desk's boxCount to 4, replaces its box
     * list with weakAddBox(4) and refreshes row 2 of adapter2.
     */
    override fun onSelectDeskBoxNum(currDeskBox: Int) {
        when (selectModifyDesk) {
            1 -> {
                // A desk whose bean is null is left unchanged, but the row is still refreshed.
                serialPort1DeskNum[mCurrDeskBoxNoPosition].bean?.boxCount = currDeskBox
                serialPort1DeskNum[mCurrDeskBoxNoPosition].bean?.deskAddressBoxNo?.clear()
                serialPort1DeskNum[mCurrDeskBoxNoPosition].bean?.deskAddressBoxNo?.addAll(viewModel.weakAddBox(currDeskBox))

                adapter1?.notifyItemChanged(mCurrDeskBoxNoPosition)
            }
            2 -> {
                serialPort2DeskNum[mCurrDeskBoxNoPosition].bean?.boxCount = currDeskBox
                serialPort2DeskNum[mCurrDeskBoxNoPosition].bean?.deskAddressBoxNo?.clear()
                serialPort2DeskNum[mCurrDeskBoxNoPosition].bean?.deskAddressBoxNo?.addAll(
                    viewModel.weakAddBox(
                        currDeskBox
                    )
                )

                adapter2?.notifyItemChanged(mCurrDeskBoxNoPosition)
            }
            3 -> {
                serialPort3DeskNum[mCurrDeskBoxNoPosition].bean?.boxCount = currDeskBox
                serialPort3DeskNum[mCurrDeskBoxNoPosition].bean?.deskAddressBoxNo?.clear()
                serialPort3DeskNum[mCurrDeskBoxNoPosition].bean?.deskAddressBoxNo?.addAll(
                    viewModel.weakAddBox(
                        currDeskBox
                    )
                )

                adapter3?.notifyItemChanged(mCurrDeskBoxNoPosition)
            }
            // Modes 4 to 6 give every desk of one port the same box count and a fresh box list
            // from weakAddBox.
            4 -> {
                for (item in serialPort1DeskNum) {
                    item.bean?.boxCount = currDeskBox
                    item.bean?.deskAddressBoxNo?.clear()
                    item.bean?.deskAddressBoxNo?.addAll(viewModel.weakAddBox(currDeskBox))

                    adapter1?.notifyDataSetChanged()
                }
            }
            5 -> {
                for (item in serialPort2DeskNum) {
                    item.bean?.boxCount = currDeskBox
                    item.bean?.deskAddressBoxNo?.clear()
                    item.bean?.deskAddressBoxNo?.addAll(viewModel.weakAddBox(currDeskBox))

                    adapter2?.notifyDataSetChanged()
                }

            }
            6 -> {
                for (item in serialPort3DeskNum) {
                    item.bean?.boxCount = currDeskBox
                    item.bean?.deskAddressBoxNo?.clear()
                    item.bean?.deskAddressBoxNo?.addAll(viewModel.weakAddBox(currDeskBox))

                    adapter3?.notifyDataSetChanged()
                }

            }
        }
    }

    /**
     * The desk's current boxCount presets the dialog, so it opens at the existing value.
     */
    override fun onSerialPortSelect1ClickItem(deskNo: Int, position: Int, t: BoardCodingNumBean) {
        deskBoxNumDialog(t.boxCount, deskNo)
        selectModifyDesk = 1
        mCurrDeskBoxNoPosition = position
    }

    /**
     * The view model inserts into port 1's list, then serialPort1UpData receives all three lists
     * with the adapters of ports 2 and 3.
     */
    override fun onSerialPortSelect1AddDesk(deskNo: Int, position: Int) {
        viewModel.singleSerialPortAddDesk(deskNo, position, serialPort1DeskNum, adapter1)
        viewModel.serialPort1UpData(serialPort1DeskNum, serialPort2DeskNum, serialPort3DeskNum, adapter2, adapter3)
    }

    override fun onSerialPortSelect1DeleteDesk(deskNo: Int, position: Int, bean: CodingTypeBean) {
        viewModel.singleSerialPortDeleteDesk(position, serialPort1DeskNum, bean, adapter1)
        viewModel.serialPort1UpData(serialPort1DeskNum, serialPort2DeskNum, serialPort3DeskNum, adapter2, adapter3)
    }

    override fun onSerialPortSelect2ClickItem(deskNo: Int, position: Int, t: BoardCodingNumBean) {
        deskBoxNumDialog(t.boxCount, deskNo)
        selectModifyDesk = 2
        mCurrDeskBoxNoPosition = position
    }

    /**
     * Port 2 follows the same pattern as port 1 but passes only port 3's adapter to its update
     * helper.
     */
    override fun onSerialPortSelect2AddDesk(deskNo: Int, position: Int) {
        viewModel.singleSerialPortAddDesk(deskNo, position, serialPort2DeskNum, adapter2)
        viewModel.serialPort2UpData(serialPort1DeskNum, serialPort2DeskNum, serialPort3DeskNum, adapter3)
    }

    override fun onSerialPortSelect2DeleteDesk(deskNo: Int, position: Int, bean: CodingTypeBean) {
        viewModel.singleSerialPortDeleteDesk(position, serialPort2DeskNum, bean, adapter2)
        viewModel.serialPort2UpData(serialPort1DeskNum, serialPort2DeskNum, serialPort3DeskNum, adapter3)
    }

    override fun onSerialPortSelect3ClickItem(deskNo: Int, position: Int, t: BoardCodingNumBean) {
        deskBoxNumDialog(t.boxCount, deskNo)
        selectModifyDesk = 3
        mCurrDeskBoxNoPosition = position
    }

    /**
     * Port 3 calls no view model update helper; it stores a count derived from its list size in
     * SaveDateUtils.boardNum3.
     */
    override fun onSerialPortSelect3AddDesk(deskNo: Int, position: Int) {
        viewModel.singleSerialPortAddDesk(deskNo, position, serialPort3DeskNum, adapter3)
        SaveDateUtils.boardNum3(serialPort3DeskNum.size-2)
    }

    override fun onSerialPortSelect3DeleteDesk(deskNo: Int, position: Int, bean: CodingTypeBean) {
        viewModel.singleSerialPortDeleteDesk(position, serialPort3DeskNum, bean, adapter3)
        SaveDateUtils.boardNum3(serialPort3DeskNum.size-2)
    }


    override fun onDestroy() {
        super.onDestroy()
        // The identity check clears the static only while it still refers to this activity, so a
        // newer instance keeps its reference.
        if (instance === this) instance = null
    }

    companion object{
        /**
         * This is set in initData and cleared in onDestroy.
         */
        var instance: SelectDeskCodingActivity?=null
    }

}
