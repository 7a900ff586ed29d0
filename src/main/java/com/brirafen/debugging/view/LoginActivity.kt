/*
 * Shows a password screen with an on-screen numeric keypad in place of the system soft keyboard.
 * initData sizes the logo and keypad, wires the exit and login buttons, gives etPassword focus and
 * builds the keypad list. Each keypad tap is mapped from its label to a key code and injected as a
 * real key event, so it lands in whichever view holds focus. The login button compares the typed
 * text with a string resource and, on a match, opens MainActivity and finishes this screen.
 */
package com.brirafen.debugging.view

import android.app.Instrumentation
import android.view.KeyEvent
import android.view.View
import androidx.lifecycle.ViewModel
import com.brirafen.debugging.R
import com.brirafen.debugging.adapter.LoginKeyboardAdapter
import com.brirafen.debugging.base.BaseActivity
import com.brirafen.debugging.base.adapter.BaseRecycleAdapter
import com.brirafen.debugging.databinding.ActivityLoginBinding
import com.brirafen.debugging.utils.ActivityHelper
import com.brirafen.debugging.utils.ScreenHelper
import com.brirafen.debugging.utils.ToastUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * 文件名字：com.brirafen.debugging.view
 * 功能描述：登录页面
 */
class LoginActivity : BaseActivity<ActivityLoginBinding, ViewModel>(),
    BaseRecycleAdapter.OnItemClickListener,
    View.OnClickListener {
    /**
     * Keypad labels in display order; onItemClick reads this list by adapter position, so it must
     * stay the same list that was handed to the adapter.
     */
    private var listNum: ArrayList<String>? = null
    private var adapter: LoginKeyboardAdapter? = null
    var flag = false
    /**
     * A view of the IO pool that runs at most one task at a time, so keys launched by
     * simulateKeystroke are sent one after another in tap order.
     */
    private val keyDispatcher = Dispatchers.IO.limitedParallelism(1)

    override fun getBindingView(): ActivityLoginBinding {
        return ActivityLoginBinding.inflate(layoutInflater)
    }

    /**
     * Both the logo area and the keypad are set to half the screen width, e.g. 540 px each on a
     * 1080 px wide screen.
     */
    override fun initData() {
        //阻止弹出系统软键盘
        disableShowSoftInput(getViewBinding().etPassword)
        //调整顶部Logo大小
        ScreenHelper.with(getActivity())
            .setViewWidth(
                getViewBinding().rlTop,
                ScreenHelper.with(getActivity()).width / 2
            )
        //调整键盘大小
        ScreenHelper.with(getActivity())
            .setViewWidth(
                getViewBinding().recyclerView,
                ScreenHelper.with(getActivity()).width / 2
            )
        //点击事件
        getViewBinding().exit.setOnClickListener(this)
        getViewBinding().login.setOnClickListener(this)
        //获取焦点
        getViewBinding().etPassword.isFocusable = true
        getViewBinding().etPassword.isFocusableInTouchMode = true
        // Injected keys go to the focused view, so etPassword must hold focus before any keypad
        // tap or the digits land elsewhere.
        getViewBinding().etPassword.requestFocus()
        //初始化键盘
        initRecycleView()
    }

    private fun initRecycleView() {
        // Builds twelve labels: "1" to "9" at positions 0 to 8, then "." at 9, "0" at 10 and the
        // delete label at 11.
        listNum = java.util.ArrayList()
        for (i in 1..9) {
            listNum?.add(i.toString() + "")
        }
        listNum?.add(".")
        listNum?.add("0")
        listNum?.add(getString(R.string.deleted))
        adapter = LoginKeyboardAdapter(getActivity(), listNum!!)
        //点击事件
        adapter!!.setOnItemClickListener(this)
        getViewBinding().recyclerView.isNestedScrollingEnabled = false
        getViewBinding().recyclerView.adapter = adapter
        adapter!!.notifyDataSetChanged()
    }

    override fun onItemClick(view: View, position: Int) {
        // Matches on the label rather than the position, e.g. position 10 holds "0" and sends
        // KEYCODE_0; a label with no branch sends nothing.
        when (listNum!![position]) {
            "1" -> simulateKeystroke(KeyEvent.KEYCODE_1)
            "2" -> simulateKeystroke(KeyEvent.KEYCODE_2)
            "3" -> simulateKeystroke(KeyEvent.KEYCODE_3)
            "4" -> simulateKeystroke(KeyEvent.KEYCODE_4)
            "5" -> simulateKeystroke(KeyEvent.KEYCODE_5)
            "6" -> simulateKeystroke(KeyEvent.KEYCODE_6)
            "7" -> simulateKeystroke(KeyEvent.KEYCODE_7)
            "8" -> simulateKeystroke(KeyEvent.KEYCODE_8)
            "9" -> simulateKeystroke(KeyEvent.KEYCODE_9)
            "0" -> simulateKeystroke(KeyEvent.KEYCODE_0)
            "." -> simulateKeystroke(KeyEvent.KEYCODE_PERIOD)
            "删除" -> simulateKeystroke(KeyEvent.KEYCODE_DEL)
        }
    }

    /**
     * Sends one down/up key pair to whichever view holds focus. This is why initData makes
     * etPassword focusable and requests focus, and why the system soft keyboard is blocked.
     * Instrumentation's sync key calls cannot run on the main thread, so the call is launched off
     * it, onto keyDispatcher, which sends one key after another so rapid taps arrive in order.
     */
    fun simulateKeystroke(keyCode: Int) {
        //模拟按键需在非主线程执行
        GlobalScope.launch(keyDispatcher) {
            // A new Instrumentation is made for every key, and sendKeyDownUpSync blocks this
            // worker until the down and up events are delivered.
            val mInst =  Instrumentation()
            mInst.sendKeyDownUpSync(keyCode);
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.exit -> {
                closeApplication()
            }

            R.id.login -> {
                // Empty input shows a prompt and returns before the password check.
                if (getViewBinding().etPassword.text.toString().isEmpty()) {
                    var tips: String = getString(R.string.please_pwd)
                    ToastUtils.show(tips)
                    return
                }
                // Any text that is not equal to the password resource shows an error and keeps the
                // user on this screen.
                if (getViewBinding().etPassword.text.toString() != getString(R.string.password)) {
                    var tips: String = getString(R.string.pwd_error)
                    ToastUtils.show(tips)
                    return
                }
                // On success MainActivity is started and this activity is finished, so Back from
                // MainActivity does not return to the login screen.
                ActivityHelper.with(getActivity())
                    .startActivity(MainActivity::class.java)
                finish()
            }
        }
    }
}
