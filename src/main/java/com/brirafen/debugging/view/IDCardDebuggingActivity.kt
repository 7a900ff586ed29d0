/*
 * Drives a debugging screen for an ID card reader reached through DyControlCenter's mIdCard.
 * SaveDateUtils keeps the chosen serial port and the on/off state of the toggle. On start, the
 * saved port (or else the first port found) is shown and the device is opened on it, but reading
 * starts only if the saved state is on. Toggling, picking a port in SelectDialog and onDestroy
 * each close or reopen the device. Read results come back through onReadResultCallback and fill
 * the name, number and photo views.
 */
package com.brirafen.debugging.view

import android.graphics.Bitmap
import android.view.View

import androidx.lifecycle.ViewModel

import com.brirafen.debugging.R
import com.brirafen.debugging.base.BaseActivity
import com.brirafen.debugging.config.Contains
import com.brirafen.debugging.databinding.ActivityIDCardDebuggingBinding
import com.brirafen.debugging.utils.CommonHelper
import com.brirafen.debugging.utils.SaveDateUtils
import com.brirafen.debugging.utils.ScreenHelper
import com.brirafen.debugging.utils.ToastUtils
import com.brirafen.debugging.utils.dialog.SelectDialog
import com.brirafen.devlib.DyControlCenter
import com.brirafen.devlib.api.IReadCardListener
import com.solbelix.devices.serialport.SerialPortFinder

class IDCardDebuggingActivity : BaseActivity<ActivityIDCardDebuggingBinding, ViewModel>(),
    View.OnClickListener, SelectDialog.OnSelectItemListener, IReadCardListener {
    private var dialog: SelectDialog? = null
    /**
     * Filled from SerialPortFinder in initData and handed to the dialog as its choices; it stays
     * empty when no device paths are found.
     */
    private var serialPortList = ArrayList<String>()

    private var mComFinder = SerialPortFinder()

    override fun getBindingView(): ActivityIDCardDebuggingBinding {
        return ActivityIDCardDebuggingBinding.inflate(layoutInflater)
    }

    override fun initData() {
        getBuilder()?.setTitle("身份证识别器调试")?.setIsBack(true)?.build()
        ScreenHelper.with(activity).setViewHeight(viewBinding.llSerialPort,
            (ScreenHelper.with(activity).height/9.5).toInt())
        viewBinding.tbStationEnable.setOnClickListener(this)
        viewBinding.lllSerialPort.setOnClickListener(this)
        serialPortList = mComFinder.getAllDevicesPathList()
        // A saved port wins over discovery; with no saved port and no ports found, the label keeps
        // its layout text and nothing is saved.
        if (SaveDateUtils.getIdCardSerialPort().isNotEmpty()){
            viewBinding.serialPort.text = SaveDateUtils.getIdCardSerialPort()
        }else{
            if (serialPortList.isNotEmpty()) {
                viewBinding.serialPort.text = serialPortList[0]
                SaveDateUtils.idCardSerialPort(serialPortList[0])
            }
        }
        // This listener only persists the state; opening, closing and reading are done in onClick.
        viewBinding.tbStationEnable.setOnToggleChanged { state: Boolean ->
            SaveDateUtils.idCardSerialPortStatus(state)
        }
        // The device is opened on the shown port whether or not the toggle was saved as on, so the
        // startRead below needs no open of its own.
        if (DyControlCenter.getInstance().mIdCard != null){
            DyControlCenter.getInstance().mIdCard!!.openIdCardDevice(viewBinding.serialPort.text.toString().trim())
        }
        if (SaveDateUtils.getIdCardSerialPortStatus()){//保持上次串口开关状态
            viewBinding.tbStationEnable.toggleOn()
            DyControlCenter.getInstance().mIdCard?.startRead(this,10000)
            viewBinding.serialPort.isSelected = true
            viewBinding.selectSerialPort.isSelected = true
            // The same placeholder text fills both fields while waiting for a card.
            idCard(getString(R.string.nowIdentify),getString(R.string.nowIdentify))
        }
    }

    override fun onClick(v: View?) {
        val port = viewBinding.serialPort.text.toString().trim()
        when (v?.id) {
            R.id.lll_serialPort ->showSelectSerialPortDialog()
            R.id.tbStationEnable ->{
                if (viewBinding.tbStationEnable.isToggleOn){
                    viewBinding.tbStationEnable.toggleOff()
                    // Turning off releases the device; switching back on reopens it before reading.
                    DyControlCenter.getInstance().mIdCard?.closeAndReleaseIdCard()
                    viewBinding.serialPort.isSelected=false
                    viewBinding.selectSerialPort.isSelected=false
                }else{
                    // With no port chosen, the toggle stays off and nothing is opened.
                    if (port.isEmpty()) {
                        ToastUtils.show("请选择串口")
                        return
                    }
                    viewBinding.tbStationEnable.toggleOn()
                    viewBinding.serialPort.isSelected = true
                    viewBinding.selectSerialPort.isSelected = true
                    DyControlCenter.getInstance().mIdCard?.openIdCardDevice(port)
                    DyControlCenter.getInstance().mIdCard?.startRead(this,10000)
                    idCard(getString(R.string.nowIdentify),getString(R.string.nowIdentify))
                }
            }
        }
    }

    private fun showSelectSerialPortDialog() {
        // The dialog is created once and reused; its listener and choices are set again on each
        // show.
        if (dialog == null) {
            dialog = SelectDialog(activity)
        }
        dialog?.setSelectItemListener(this)
        dialog?.typeSelect(Contains.SELECT_SERIAL_PORT, Contains.ID_CARD_SERIAL_PORT, serialPortList)
        dialog?.showDialog()
    }

    override fun onReadResultCallback(
        name: String?,
        idCardNo: String?,
        picBitmap: Bitmap?,
        photoFileName: String?
    ) {
        // The UI updates are wrapped in a Runnable for CommonHelper.post instead of being made in
        // the callback itself.
        CommonHelper.post(Runnable {
            // A missing photo counts as a failed read even if a name and number came back, and it
            // resets the image to the default head.
            if (picBitmap!=null){
                idCard(name,idCardNo)
                viewBinding.imgIdCard.setImageBitmap(picBitmap)
            }else{
                ToastUtils.show("读取身份证失败")
                viewBinding.imgIdCard.setImageResource(R.mipmap.default_head)
                idCard(getString(R.string.identifyFailed),getString(R.string.identifyFailed))
            }
        })
    }

    override fun onSelectItem(type: Int, clickItem: Int, position: Int, item: String) {
        // The new port is saved and the old device released before the new one is opened, so
        // switching works whether reading is on or off.
        SaveDateUtils.idCardSerialPort(item)
        viewBinding.serialPort.text = item
        DyControlCenter.getInstance().mIdCard?.closeAndReleaseIdCard()
        DyControlCenter.getInstance().mIdCard?.openIdCardDevice(item)
        // Reading restarts only while the toggle is on; otherwise the device stays open but idle
        // and the user is told to switch it on.
        if (viewBinding.tbStationEnable.isToggleOn){
            DyControlCenter.getInstance().mIdCard?.startRead(this,10000)
            viewBinding.imgIdCard.setImageResource(R.mipmap.default_head)
            idCard(getString(R.string.nowIdentify),getString(R.string.nowIdentify))
        }else {
            ToastUtils.show("请打开串口开关")
        }
        dialog?.closeDialog()
    }
    private fun idCard(name:String?,cardNo:String?){
        // Kotlin string concatenation shows a null name or number as the text null after the
        // label.
        viewBinding.name.text = getString(R.string.name)+name
        viewBinding.cardNo.text = getString(R.string.cardID)+cardNo
    }

    override fun onDestroy() {
        // Releases the device so the port is not left open after the screen is gone.
        super.onDestroy()
        DyControlCenter.getInstance().mIdCard?.closeAndReleaseIdCard()
    }
}
