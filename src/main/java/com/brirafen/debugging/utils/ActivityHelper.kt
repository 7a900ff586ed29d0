/*
 * Launches activities through a fluent call pair. `with` or `withNormalStart` stores the caller
 * activity and a fresh Intent in companion state, then returns one shared helper. `startActivity`
 * then sets the target class, launches it with a fixed enter and exit animation, and clears the
 * stored activity. The state is shared by every caller, so the two calls must run back to back on
 * one thread. Each `startActivity` needs its own preceding `with`, because the stored activity is
 * null afterwards.
 */
package com.brirafen.debugging.utils

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.brirafen.debugging.R

class ActivityHelper {

    companion object {
        /**
         * Created on first use and reused by every later call. Only the activity and intent fields
         * change between launches.
         */
        private var helper: ActivityHelper? = null
        private var activity: AppCompatActivity? = null
        private var intent: Intent? = null
        /**
         * The default launch adds FLAG_ACTIVITY_CLEAR_TOP.
         */
        fun with(activity: AppCompatActivity): ActivityHelper {
            return with(activity, Intent.FLAG_ACTIVITY_CLEAR_TOP)
        }

        /**
         * Same as `with`, but the Intent gets no flags.
         */
        fun withNormalStart(activity: AppCompatActivity): ActivityHelper {
            ActivityHelper.activity = activity
            if (helper == null) {
                helper = ActivityHelper()
            }
            intent = Intent()
            return helper!!
        }

        fun with(activity: AppCompatActivity, flag: Int): ActivityHelper {
            this.activity = activity
            if (helper == null) {
                helper = ActivityHelper()
            }
            intent = Intent()
            intent?.addFlags(flag)
            return helper!!
        }
    }

    fun startActivity(cls: Class<*>) {
        intent?.setClass(activity as Context, cls)
        activity?.startActivity(intent)
        activity?.overridePendingTransition(R.anim.home_in_animation, R.anim.home_out_animation)
        // Dropping the reference means the helper does not keep the finished launcher activity
        // alive. The intent field is left as is until the next `with`.
        activity = null
    }

    fun startActivity(cls: Class<*>, bundle: Bundle) {
        intent?.setClass(activity as Context, cls)
        // The receiving activity must read this with `getBundleExtra("bundle")`.
        intent?.putExtra("bundle", bundle)
        activity?.startActivity(intent)
        activity?.overridePendingTransition(R.anim.home_in_animation, R.anim.home_out_animation)
        activity = null
    }


}
