/*
 * Runs ping checks from a screen and lists their progress and summaries. The default-check button
 * steps through the pingIp targets one at a time, while the custom check pings the typed address
 * once. getData starts each run on a worker thread, which posts its summary to mHandler on the
 * main looper, and pingData posts progress batches the same way. The handler appends both to
 * pingDataList, which the adapter shares, so views change only on the UI thread. runNo is captured
 * per run and sent back in arg1 so stale summaries are dropped, and isDebugging blocks a second
 * start until a summary arrives or stop is tapped.
 */
package com.brirafen.debugging.view

import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View
import androidx.lifecycle.ViewModel
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.brirafen.debugging.R
import com.brirafen.debugging.base.BaseActivity
import com.brirafen.debugging.databinding.ActivityNetWorkDetectionBinding
import com.brirafen.debugging.utils.ScreenHelper
import com.brirafen.debugging.utils.ToastUtils
import com.brirafen.debugging.utils.ping.PingNet
import com.brirafen.debugging.utils.ping.PingNetAdapter
import com.brirafen.debugging.utils.ping.PingNetDataListener
import com.brirafen.debugging.utils.ping.PingNetEntity
import com.brirafen.keyboardlibrary.KeyboardView
import com.brirafen.keyboardlibrary.listener.EditTextFocusChangeOnClickListener
import com.brirafen.keyboardlibrary.listener.EditTextOnClickListener
import java.lang.ref.WeakReference
import java.text.DecimalFormat

class NetWorkDebuggingActivity : BaseActivity<ActivityNetWorkDetectionBinding, ViewModel>(),
    View.OnClickListener, PingNetDataListener {

    /**
     * These two are the message codes matched in mHandler, so they must stay distinct: progress
     * uses 1, a summary 0.
     */
    private var debugProcess = 0X0001 //检测中
    private var debugResult = 0 //检测结果
    /**
     * Set by getData when a run starts; cleared when its summary is handled or stop is tapped.
     */
    private var isDebugging = false
    // Counts the runs started by the two buttons; a result carries the run it belongs to.
    private var runNo = 0


    /**
     * Default targets, filled once by defaultNet; pingIpIndex points at the one being checked in a
     * default run.
     */
    private var pingIp = ArrayList<String>()
    private var adapter: PingNetAdapter? = null
    private lateinit var listener: EditTextOnClickListener
    private var focusListener: EditTextFocusChangeOnClickListener? = null

    private var fullKeyboardView: KeyboardView? = null
    /**
     * Records which button last started or stopped a run; getData uses it to choose the target,
     * mHandler to decide whether to move on.
     */
    private var debuggingBut = ""
    private val CLICK_STOP_DEBUGGING_BUT = "clickStopDebugging"
    private val CLICK_CUSTOM_DEBUGGING_BUT = "clickCustomDebugging"
    private val CLICK_START_DEBUGGING_BUT = "clickStartDebugging"


    private var pingIpIndex = 0

    override fun getBindingView(): ActivityNetWorkDetectionBinding {
        return ActivityNetWorkDetectionBinding.inflate(layoutInflater)
    }

    override fun initData() {
        getBuilder()?.setTitle("网络监测")?.setIsBack(true)?.build()
        disableShowSoftInput(viewBinding.customUrl)
        init()
    }

    private fun init() {
        defaultNet()
        viewBinding.run {
            clean.setOnClickListener(this@NetWorkDebuggingActivity)
            stop.setOnClickListener(this@NetWorkDebuggingActivity)
            detection.setOnClickListener(this@NetWorkDebuggingActivity)
            networkDetection.setOnClickListener(this@NetWorkDebuggingActivity)
            // Both the default-check button and the custom field get 1/2.5 of the screen width,
            // e.g. 1080 px gives 432 px.
            ScreenHelper.with(activity).setViewWidth(
                networkDetection, (ScreenHelper.with(activity).width / 2.5).toInt()
            )
            ScreenHelper.with(activity).setViewWidth(
                llCustomUrl, (ScreenHelper.with(activity).width / 2.5).toInt()
            )

            initRecyclerView(pingContentRecyclerView)
        }
        keyBoardViewInit()
    }


    private fun initRecyclerView(recyclerView: RecyclerView) {
        var layoutManager = LinearLayoutManager(activity)
        // The adapter holds this same list instance, so later add or clear calls show up after
        // notifyDataSetChanged.
        adapter = PingNetAdapter(activity, pingDataList)
        recyclerView.adapter = adapter
        recyclerView.layoutManager = layoutManager
        recyclerView.scrollToPosition(adapter!!.itemCount - 1)
        adapter?.notifyDataSetChanged()
    }


    /**
     * @descripttion 默认检测ip
     */
    private fun defaultNet() {
        PingNet.setPingNetDataListener(this)
        pingIp.add("www.pingtarget.example")
    }

    private fun keyBoardViewInit() {
        fullKeyboardView = KeyboardView(this, 1).apply {
            listener = EditTextOnClickListener(this)
            viewBinding.customUrl.setOnClickListener(listener)
            // A first tap on the field only gives it focus (no click), so gaining focus opens the keyboard too.
            focusListener = EditTextFocusChangeOnClickListener(this)
            viewBinding.customUrl.onFocusChangeListener = focusListener
        }
        fullKeyboardView?.setOnConfirmClickListener(object : KeyboardView.OnConfirmClickListener {
            override fun onConfirmClick() {
                // The keyboard's confirm key acts like tapping the custom-check button, so the
                // same busy and empty-input checks apply.
                viewBinding.detection.performClick()
            }
        })
    }


    override fun onClick(v: View?) {
        // Any tap closes the custom keyboard first.
        fullKeyboardView?.dismissPopupWindow()
        when (v?.id) {
            R.id.clean -> {
                clearData()
                // Clearing does not stop a running check; its later messages keep appending.
                adapter?.notifyDataSetChanged()
            }

            R.id.networkDetection -> {
                if (isDebugging) {
                    ToastUtils.show("正在检测....")
                    return
                }
                // A new default run restarts at the first target and takes a new run number, so
                // summaries of older runs are dropped.
                pingIpIndex = 0
                runNo++
                debuggingBut = CLICK_START_DEBUGGING_BUT
                clearData()
                getData(null)
            }

            R.id.stop -> {
                fullKeyboardView?.dismissPopupWindow()
                // With the stop marker set, a summary that still arrives for this run is shown but
                // does not advance to another target.
                debuggingBut = CLICK_STOP_DEBUGGING_BUT
                isDebugging = false
                PingNet.destroy()
            }


            R.id.detection -> {
                if (isDebugging) {
                    ToastUtils.show("正在检测,请先停止....")
                    return
                }
                // Surrounding spaces are trimmed; an empty address starts nothing.
                val url = viewBinding.customUrl.text.toString().trim()
                if (url.isEmpty()) {
                    ToastUtils.show(getString(R.string.input_custom_url))
                    return
                }

                debuggingBut = CLICK_CUSTOM_DEBUGGING_BUT
                runNo++
                clearData()
                getData(url)
            }
        }
    }

    private var pingDataList = ArrayList<String>()


    /**
     * Bound to the main looper so the list and views are touched only on the UI thread while pings
     * run on worker threads.
     */
    private val mHandler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                debugProcess -> {
                    // Progress batches carry no run number and are appended whatever run is
                    // current.
                    pingDataList.addAll(msg.obj as ArrayList<String>)
                }
                debugResult -> {
                    // A late result of a run stopped before the current one started is dropped.
                    if (msg.arg1 != runNo) return
                    isDebugging = false
                    pingDataList.add(msg.obj as String)
                    when (debuggingBut) {
                        CLICK_STOP_DEBUGGING_BUT -> {
                        }
                        CLICK_CUSTOM_DEBUGGING_BUT -> {
                        }
                        CLICK_START_DEBUGGING_BUT -> {
                            // Goes on to the next default target while there is one; after the
                            // last one the run ends here, so the list ends with its summary.
                            if (pingIpIndex + 1 < pingIp.size) {
                                pingIpIndex++
                                pingDataList.add(" ")
                                getData(null)
                            } else {
                                PingNet.destroy()
                                pingIpIndex = 0
                            }
                        }
                    }
                }
            }
            // Every message, progress or summary, scrolls to the last line and refreshes the list.
            viewBinding.pingContentRecyclerView.scrollToPosition(adapter!!.itemCount - 1)
            adapter?.notifyDataSetChanged()
        }
    }

    /**
     * @descripttion ping进度返回
     */
    override fun pingData(list: ArrayList<String>) {
        // The batch is handed to the main thread through mHandler instead of touching the list
        // here.
        val message = Message()
        message.what = debugProcess
        message.obj = list
        mHandler.sendMessage(message)
    }


    /**
     * @descripttion 获取指定的数据
     */
    private fun getData(url: String?) {
        // Any earlier ping is stopped before a new one starts.
        PingNet.destroy()
        val ip = if (debuggingBut == CLICK_START_DEBUGGING_BUT) {
            // Past the last default target nothing starts, and isDebugging is left as it was.
            if (pingIpIndex == pingIp.size) {
                return
            }
            pingIp[pingIpIndex]
        } else {
            url
        }
        pingDataList.add("$ip：开始检测，请稍后....")
        adapter?.notifyDataSetChanged()
        isDebugging = true
        // Captured on the main thread so the worker reports the run it was started for, even if
        // runNo moves on meanwhile.
        val run = runNo
        Thread(Runnable {
            val pingNetEntity = PingNetEntity(ip!!, 10, 5, StringBuffer())
            val weakEntity = WeakReference(pingNetEntity)
            PingNet.ping(pingNetEntity)
            // The entity is read only after ping returns.
            weakEntity.let { entityRef ->
                entityRef.get()?.let { entity ->
                    var endResult = ""
                    // Full statistics are used only when the result text, loss rate and delay rate
                    // are all set; otherwise a shorter line with a locally computed loss rate is
                    // built.
                    if (entity.pingDataResult != null && entity.packetLossRate != null && entity.delayRate != null) {
                        endResult = "\n${entity.ip}\t\t总次数：${entity.pingCount};\t\t成功次数：${entity.pingSuccessCount}\t\t丢包率：${entity.packetLossRate}\t\t延迟率：${entity.delayRate}\t\t耗时：${entity.pingCountTime}"
                    } else {
                        if (entity.pingDataResult == null) {
                            entity.pingDataResult = "检测已停止"
                        }
                        // The total is the count asked for, and the loss rate is taken against it.
                        endResult =
                            "\n${entity.ip}\t\t总次数：${entity.pingCount};\t\t成功次数：${entity.pingSuccessCount}\t\t丢包率：${
                                lossRate(
                                    entity.pingCount, entity.pingSuccessCount
                                )
                            }%\t\t${entity.pingDataResult}"
                    }
                    // The summary goes back through mHandler tagged with this run's number.
                    val message = Message()
                    message.what = debugResult
                    message.arg1 = run
                    message.obj = endResult
                    mHandler.sendMessage(message)
                }
            }
        }).start()
    }

    /**
     * @descripttion 清除数据
     */
    private fun clearData() {
        // Only the list is cleared; callers refresh the adapter themselves.
        pingDataList.clear()
    }

    private fun floatToString(num: Float?): String {
        // A null value gives "0.0"; others keep one decimal, e.g. 33.333 gives "33.3".
        return if (num == null) "0.0"
        else {
            DecimalFormat("0.0").format(num)
        }

    }

    /**
     * Example: 10 asked, 7 succeeded gives (1 - 0.7) * 100 = "30.0"; 0 of 10 gives "100.0"; 0 of 0
     * gives NaN, reset to "0.0"; more successes than asked would go negative and is also reset to
     * "0.0".
     */
    private fun lossRate(actualPingCount: Int, successCount: Int): String {
        var count = (1 - successCount / actualPingCount.toFloat()) * 100
        if (successCount == 0 && actualPingCount != 0) {
            count = 100f
        }

        if (count < 0 || successCount == 0 && actualPingCount == 0) {
            count = 0f
        }

        return floatToString(count)
    }

    override fun onDestroy() {
        super.onDestroy()
        clearData()
        // Stops any ping still running once the screen is destroyed.
        PingNet.destroy()
    }


}
