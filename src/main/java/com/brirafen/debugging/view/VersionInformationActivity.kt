/*
 * Shows the software version screen by inflating its binding; initData adds no behavior, so the
 * screen shows only what its layout defines.
 */
package com.brirafen.debugging.view

import androidx.lifecycle.ViewModel
import com.brirafen.debugging.base.BaseActivity
import com.brirafen.debugging.databinding.ActivityVersionInformationBinding

/**
 * 软件版本信息
 */
class VersionInformationActivity : BaseActivity<ActivityVersionInformationBinding, ViewModel>() {

    override fun getBindingView(): ActivityVersionInformationBinding {
        return ActivityVersionInformationBinding.inflate(layoutInflater)
    }

    override fun initData() {

    }

}
