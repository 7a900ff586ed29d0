/*
 * Shows the main menu of debugging tools as a list and routes each tap to its tool screen.
 * initData sizes and wires the exit button, fills the list and asks for the write permission.
 * onResume stops DeviceControlService whenever this screen comes back to the front. The camera
 * entry works differently: it first requests the camera permission, and the camera screen is
 * opened only from permissionSuccess once that request succeeds.
 */
package com.brirafen.debugging.view

import android.content.Intent
import android.view.View
import androidx.lifecycle.ViewModel
import com.brirafen.debugging.R
import com.brirafen.debugging.adapter.MainDebuggingListAdapter
import com.brirafen.debugging.base.BaseActivity
import com.brirafen.debugging.base.adapter.BaseRecycleAdapter
import com.brirafen.debugging.bean.MainDebuggingBean
import com.brirafen.debugging.config.Contains
import com.brirafen.debugging.databinding.ActivityMainBinding
import com.brirafen.debugging.utils.ActivityHelper
import com.brirafen.debugging.utils.ScreenHelper
import com.brirafen.debugging.view.board.serialportselect.BoardDebuggingActivity
import com.brirafen.debugging.view.board.service.DeviceControlService
import java.lang.ref.WeakReference

/**
 * 功能描述：主页
 */
class MainActivity : BaseActivity<ActivityMainBinding, ViewModel>(),
    BaseRecycleAdapter.OnItemClickListener, View.OnClickListener {
    /**
     * Menu entries in display order; onItemClick relies on positions 0 to 4 matching this order.
     */
    private var listDebug: ArrayList<MainDebuggingBean>? = null

    private var adapter: MainDebuggingListAdapter? = null
    override fun getBindingView(): ActivityMainBinding {
        return ActivityMainBinding.inflate(
            layoutInflater
        )
    }


    /**
     * The exit button is set to a third of the screen width, e.g. 360 px on a 1080 px wide screen.
     */
    override fun initData() {
        //调整界面大小
        ScreenHelper.with(getActivity())
            .setViewWidth(
                getViewBinding().exitApp,
                ScreenHelper.with(getActivity()).width / 3
            )
        //初始化控件点击事件
        getViewBinding().exitApp.setOnClickListener(this)
        //初始化列表
        initRecycleView()
        //申请一些权限
        requestPermission(Contains.WRITE_PERMISSION, Contains.READ_WRITE_PERMISSION_CODE)
    }

    override fun onResume() {
        super.onResume()
        //停止设备控制服务
        stopService(Intent(getActivity(), DeviceControlService::class.java))
    }

    private fun initRecycleView() {
        addDebugging()
        // The non-null assertion relies on addDebugging having just filled listDebug.
        adapter = MainDebuggingListAdapter(getActivity(), listDebug!!)

        //点击事件
        adapter!!.setOnItemClickListener(this)
        //列表适配器
        getViewBinding().mainRecyclerView.isNestedScrollingEnabled = false
        getViewBinding().mainRecyclerView.adapter = adapter
        adapter!!.notifyDataSetChanged()
    }


    /**
     * 添加调试菜单项
     */
    private fun addDebugging() {
        // Each bean is wrapped in a WeakReference and read back at once; after that the list
        // itself holds the strong references that keep the beans alive.
        listDebug = arrayListOf(
            WeakReference(
                MainDebuggingBean(
                    R.mipmap.icon_menu_box_status, "1.锁控板调试"
                )
            ).get()!!,
            WeakReference(
                MainDebuggingBean(
                    R.mipmap.icon_menu_box_status, "2.扫码器调试"
                )
            ).get()!!,
            WeakReference(
                MainDebuggingBean(
                    R.mipmap.icon_menu_box_status, "3.身份证识别器调试"
                )
            ).get()!!,
            WeakReference(
                MainDebuggingBean(
                    R.mipmap.icon_menu_box_status, "4.摄像头调试"
                )
            ).get()!!,
            WeakReference(
                MainDebuggingBean(
                    R.mipmap.icon_menu_box_status, "网络检测"
                )
            ).get()!!,
        )
    }

    override fun onItemClick(view: View, position: Int) {
        // Positions follow the order in addDebugging; position 3 opens no screen directly and only
        // asks for the camera permission.
        when (position) {
            0 -> {//锁控板调试
                ActivityHelper.with(getActivity())
                    .startActivity(BoardDebuggingActivity::class.java)
            }

            1 -> {//扫码器调试
                ActivityHelper.with(getActivity())
                    .startActivity(CodeScannerDebuggingActivity::class.java)
            }

            2 -> {//身份证识别器调试
                ActivityHelper.with(getActivity())
                    .startActivity(IDCardDebuggingActivity::class.java)
            }

            3 -> {//摄像头调试
                // CameraDebuggingActivity is started later from permissionSuccess, when this
                // request comes back with CAMERA_PERMISSION_CODE.
                requestPermission(Contains.CAMERA, Contains.CAMERA_PERMISSION_CODE)
            }

            4 -> {//网络检测
                ActivityHelper.with(getActivity())
                    .startActivity(NetWorkDebuggingActivity::class.java)
            }
        }
    }

    override fun permissionSuccess(requestCode: Int) {
        super.permissionSuccess(requestCode)
        // Only the camera request code leads anywhere; the write-permission result from initData
        // falls through with no action here.
        when (requestCode) {
            Contains.CAMERA_PERMISSION_CODE -> {//摄像头调试
                ActivityHelper.with(getActivity())
                    .startActivity(CameraDebuggingActivity::class.java)
            }
        }
    }

    /**
     * A denied request only runs the base handling, so no tool screen opens.
     */
    override fun permissionFail(requestCode: Int) {
        super.permissionFail(requestCode)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.exitApp -> {//退出程序
                // Closes the whole app rather than only finishing this activity.
                closeApplication()
            }
        }
    }
}
