/*
 * An Android screen for trying out a serial-port barcode scanner. It lists serial device paths,
 * lets the user pick one in a selection dialog, and saves the chosen port and an enable flag
 * through SaveDateUtils. It then opens or closes the scanner held by DyControlCenter. initData
 * restores the saved state, while toggle clicks and dialog picks both go through
 * openOrCloseScanDevice. Scan results arrive via onScanResultCallback, and onDestroy unregisters
 * and releases the scanner.
 */
package com.brirafen.debugging.view

import android.view.View
import androidx.lifecycle.ViewModel
import com.brirafen.debugging.R
import com.brirafen.debugging.base.BaseActivity
import com.brirafen.debugging.config.Contains
import com.brirafen.debugging.databinding.ActivityCodeScannerDebuggingBinding
import com.brirafen.debugging.utils.SaveDateUtils
import com.brirafen.debugging.utils.ScreenHelper
import com.brirafen.debugging.utils.ToastUtils
import com.brirafen.debugging.utils.dialog.SelectDialog
import com.brirafen.devlib.DyControlCenter
import com.brirafen.devlib.api.IScanListener
import com.solbelix.devices.serialport.SerialPortFinder

class CodeScannerDebuggingActivity : BaseActivity<ActivityCodeScannerDebuggingBinding, ViewModel>(),
    IScanListener, View.OnClickListener, SelectDialog.OnSelectItemListener {
    /**
     * Key used both to register for scan callbacks and to unregister them, so the two calls must
     * pass the same value.
     */
    private val scannerTag = "ScannerTag"
    private var dialog: SelectDialog? = null
    /**
     * Filled once in initData from the detected device paths. When it is empty, no port is preset.
     */
    private var serialPortList = arrayListOf<String>()
    private val mComFinder = SerialPortFinder()

    private var isOpenLight = false; // 灯光是否打开

    override fun getBindingView(): ActivityCodeScannerDebuggingBinding {
        return ActivityCodeScannerDebuggingBinding.inflate(layoutInflater)
    }

    override fun initData() {
        builder?.setTitle(getString(R.string.scan_debugging))?.setIsBack(true)?.build()

        // Sets the serial-port row to the screen height divided by 9.5, truncated. For example, a
        // 1920 px screen gives 202 px.
        ScreenHelper.with(activity).setViewHeight(
            viewBinding.llSerialPort, (ScreenHelper.with(activity).height / 9.5).toInt()
        )
        // 获取扫码枪串口
        serialPortList = mComFinder.allDevicesPathList

        viewBinding.lllSerialPort.setOnClickListener(this)
        viewBinding.tbStationEnable.setOnClickListener(this)

        // A saved port takes precedence over detection. Only when nothing is saved is the first
        // detected path shown and saved, so later launches reuse it.
        if (SaveDateUtils.getScanSerialPort().length > 0) {
            viewBinding.serialPort.text = SaveDateUtils.getScanSerialPort()
        } else {
            if (serialPortList.size > 0) {
                viewBinding.serialPort.text = serialPortList[0]
                SaveDateUtils.scanSerialPort(serialPortList[0])
            }
        }
        // The toggle's change callback saves the enable flag. This is separate from the click
        // handling, which opens or closes the device.
        viewBinding.tbStationEnable.setOnToggleChanged {
            SaveDateUtils.scanSerialPortStatus(it)
        }
        // If scanning was enabled last time, the scanner is reopened on the restored port. On
        // failure, openScanner switches the toggle back off.
        if (SaveDateUtils.getScanSerialPortStatus()) {
            viewBinding.tbStationEnable.toggleOn()
            openOrCloseScanDevice(true)
        }

    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.lll_serialPort -> {//串口选择
                showSelectSerialPortDialog()
            }

            // The current toggle state picks the direction: on means close, off means open. Each
            // path then sets the toggle to match the result.
            R.id.tbStationEnable -> {
                if (viewBinding.tbStationEnable.isToggleOn) {
                    openOrCloseScanDevice(false)
                } else {
                    openOrCloseScanDevice(true)
                }

            }
        }
    }

    /**
     * 显示串口选择弹框
     */
    private fun showSelectSerialPortDialog() {
        // The dialog is created once and reused. The listener and items are set again before each
        // show, so the current port list is used.
        if (dialog == null) dialog = SelectDialog(activity)
        dialog?.run {
            setSelectItemListener(this@CodeScannerDebuggingActivity)
            this.typeSelect(Contains.SELECT_SERIAL_PORT, Contains.SCAN_CODE_SERIAL_PORT, serialPortList)
            this.showDialog()
        }
    }

    /**
     * Picking a port saves and shows it, then immediately tries to open the scanner on it,
     * whatever the toggle state.
     */
    override fun onSelectItem(type: Int, clickItem: Int, position: Int, item: String) {
        SaveDateUtils.scanSerialPort(item)
        viewBinding.serialPort.text = item
        openOrCloseScanDevice(true)
        dialog?.closeDialog()
    }

    /**
     * 扫描器设备状态
     * @param isOpen true为开启，false为关闭
     */
    private fun openOrCloseScanDevice(isOpen: Boolean) {
        if (isOpen) {
            openScanner()
        } else {
            // The listener is removed before the device is released. The selected flag is cleared
            // on both port views to mark the port inactive.
            DyControlCenter.instance.mScanner?.unRegisterReceiver(scannerTag)
            DyControlCenter.instance.mScanner?.closeAndReleaseScan()
            viewBinding.tbStationEnable.toggleOff()
            viewBinding.serialPort.isSelected = false
            viewBinding.selectSerialPort.isSelected = false
        }
    }

    /**
     * 打开扫描器
     */
    private fun openScanner() {
        val comName = viewBinding.serialPort.text.toString()
        // An empty label means no port was saved and no device was detected, so nothing is opened.
        if (comName.isEmpty()) {
            ToastUtils.show("请选择串口")
            return
        }
        // A return of 0 counts as success. Any other value, or null when mScanner is absent, takes
        // the failure branch.
        if (DyControlCenter.instance.mScanner?.openScanDevice(comName) == 0) {
            ToastUtils.show("扫码器打开成功")
            DyControlCenter.instance.mScanner?.registerReceiver(scannerTag, this, 0)
            viewBinding.tbStationEnable.toggleOn()
            viewBinding.serialPort.isSelected = true
            viewBinding.selectSerialPort.isSelected = true
        } else {
            viewBinding.tbStationEnable.toggleOff()
            ToastUtils.show("扫码器打开失败")
            viewBinding.selectSerialPort.isSelected = false
            viewBinding.serialPort.isSelected = false
        }

    }

    override fun onScanResultCallback(data: String?) {
        // View updates are posted to the UI thread. A null result shows the scan error string
        // instead.
        runOnUiThread {
            if (data == null) {
                viewBinding.showTips.text = getString(R.string.scan_error)
            } else {
                viewBinding.showTips.text = "$data"
            }
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        // Teardown runs the same unregister-then-release steps as closing, but leaves the views
        // alone.
        DyControlCenter.instance.mScanner?.unRegisterReceiver(scannerTag)
        DyControlCenter.instance.mScanner?.closeAndReleaseScan()

        if (isOpenLight) DyControlCenter.instance.mScanner?.closeScanLight()
    }


}
