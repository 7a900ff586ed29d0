/*
 * Common base for screens. onCreate hides the title bar and keyboard, pushes the activity onto a
 * shared static stack, sets the subclass's binding as content, and wires a toolbar Builder back to
 * this activity. It then creates the view model and finally calls initData, so subclasses can use
 * viewBinding and viewModel there. The stack lets closeApplication and finishAllOtherActivity
 * finish many screens together, and both also stop DeviceControlService. Screen scaling is based
 * on a width of 800 dp.
 */
package com.brirafen.debugging.base

import android.content.Intent
import android.os.Bundle
import android.text.InputType
import android.view.MotionEvent
import android.view.Window
import android.view.WindowManager
import android.widget.EditText

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding

import com.brirafen.debugging.R
import com.brirafen.debugging.base.permission.BasePermissionActivity
import com.brirafen.debugging.config.Contains
import com.brirafen.debugging.utils.toolbar.Builder
import com.brirafen.debugging.utils.toolbar.ToolbarBackListener
import com.brirafen.debugging.view.board.service.DeviceControlService

import java.util.Stack

import me.jessyan.autosize.internal.CustomAdapt

/**
 * DESC：主持所有Activity 的基类
 */
abstract class BaseActivity<VB : ViewBinding,VM : ViewModel> : BasePermissionActivity(), ToolbarBackListener,
    CustomAdapt {

    /**
     * Reading this before initContentView has run, or when getBindingView returned null, throws
     * UninitializedPropertyAccessException; the JvmName keeps the generated getter from clashing
     * with getViewBinding.
     */
    @get:JvmName("viewBindingProperty") lateinit var viewBinding: VB
    fun getViewBinding(): VB = viewBinding

    lateinit var viewModel: VM

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        setIntent(intent)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before setContentView in initContentView, since window features cannot be requested
        // once content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE) // 去除标题栏
        if (supportActionBar != null) {
            supportActionBar!!.hide()
        }

        // The keyboard starts hidden, and the layout resizes when the keyboard appears.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN or WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        window.addFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM)

        addActivity(this)
        initContentView()
        window.setBackgroundDrawableResource(R.color.colorPrimary)


        viewModel = creteViewModel()

        initData()
    }

    private fun initContentView(){
        // A null binding sets no content view and leaves viewBinding uninitialised.
        if (getBindingView() != null) {
            viewBinding = getBindingView()!!
            setContentView(viewBinding.root)
        }
        // The Builder is created once per activity and routes toolbar back taps to onBackClick.
        if (builder == null) {
            if (builder == null) {
                builder = Builder(this)
            }
            builder?.setOnBackListener(this)
        }
    }
    @get:JvmName("builderProperty") var builder: Builder? = null
    fun getBuilder(): Builder? = builder


    abstract fun initData()

    abstract fun getBindingView():VB?

    override fun onBackClick() {
        finish()
        // onDestroy removes the activity again, but removeActivity ignores activities no longer in
        // the stack.
        removeActivity(getActivity())
    }

    /**
     * Subclasses whose VM is not BaseViewModel must override this, because the cast to VM is
     * unchecked.
     */
    open fun creteViewModel(): VM {
        return ViewModelProvider(
            this, ViewModelProvider.AndroidViewModelFactory.getInstance(application)
        )[BaseViewModel::class.java] as VM
    }

    override fun finish() {
        super.finish()
        // This runs for every finish, including those triggered by closeApplication and
        // finishAllOtherActivity.
        overridePendingTransition(R.anim.home_in_animation, R.anim.home_out_animation)
    }

    companion object {
        /**
         * The stack is static, so all BaseActivity instances share it, and it keeps each activity
         * referenced until it is removed.
         */
        private var stack: Stack<BaseActivity<*, *>> = Stack<BaseActivity<*, *>>()
    }

    private fun addActivity(activity: BaseActivity<*, *>?) {
        if (activity == null) return
        stack.push(activity)
    }

    private fun removeActivity(activity: BaseActivity<*, *>?) {
        if (activity == null) {
            return
        }
        if (stack.contains(activity)) stack.remove(activity)
    }

    /**
     * 安全的退出APP
     */
    fun closeApplication() {
        stopService()
        // Popping finishes the newest activity first and leaves the stack empty.
        while (!stack.isEmpty()) {
            stack.pop()?.finish()
        }
    }

    /**
     * 去向顶级activity除外，其他含有自己的所有activity
     *
     * @param cls 顶级除外的activity
     */
    fun finishAllOtherActivity(cls: Class<*>) {
        stopService()
        // Only the exact class cls is spared, not its subclasses; finished activities leave the
        // stack later through onDestroy.
        for (tempActivity in stack) {
            if (!tempActivity.isFinishing && tempActivity.javaClass != cls) tempActivity.finish()
        }
    }

    fun startService() {
        startService(Intent(getActivity(), DeviceControlService::class.java))
    }

    fun stopService() {
        stopService(Intent(getActivity(), DeviceControlService::class.java))
    }

    /**
     * Sizes are scaled against the screen width.
     */
    override fun isBaseOnWidth(): Boolean {
        return true
    }

    override fun getSizeInDp(): Float {
        return 800f
    }


    fun getActivity(): BaseActivity<*, *> {
        return this
    }
    val activity: BaseActivity<*, *> @JvmName("activityProperty") get() = getActivity()

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        return super.dispatchTouchEvent(ev)
    }

    override fun onDestroy() {
        super.onDestroy()
        if (getActivity() != null) {
            removeActivity(getActivity())
        }
    }

    override fun onLowMemory() {
        System.gc()
        super.onLowMemory()
    }

    /**
     * 根据SDK版本对软键盘编辑框进行设置
     *
     * @param editTexts 编辑框合集
     */
    fun disableShowSoftInput(vararg editTexts: EditText) {
        // At an SDK_VERSION of 10 or lower, the input type is cleared to block the keyboard.
        // Otherwise setShowSoftInputOnFocus(false) is called reflectively on each field, and any
        // reflection failure is only printed, leaving the fields unchanged.
        if (Contains.SDK_VERSION <= 10) {
            for (tempEdittext in editTexts) {
                tempEdittext.inputType = InputType.TYPE_NULL
            }
        } else {
            this.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN or WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)
            try {
                val cls = EditText::class.java
                val setShowSoftInputOnFocus = cls.getMethod(
                    "setShowSoftInputOnFocus",
                    Boolean::class.javaPrimitiveType
                )
                setShowSoftInputOnFocus.setAccessible(true)
                for (tempEdittext in editTexts) {
                    setShowSoftInputOnFocus.invoke(tempEdittext, false)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
