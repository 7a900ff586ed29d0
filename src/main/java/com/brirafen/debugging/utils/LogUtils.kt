/*
 * Thin wrapper over the Logger library. Each method forwards to the matching Logger call only
 * while `isDebug` is true. Tagged variants route through `Logger.t(tag)` and untagged ones use the
 * library's default tag. The flag is private to this companion and starts false.
 */
package com.brirafen.debugging.utils

import com.orhanobut.logger.Logger

class LogUtils {

    companion object {

        /**
         * This is checked inside each method, so callers still build their message strings even
         * when nothing is logged.
         */
        private var isDebug = false

        fun e(tag: String, msg: String) {
            if (isDebug) {
                // `t(tag)` applies the tag to this one log call only, not to later untagged calls.
                Logger.t(tag).e(msg)
            }
        }

        fun e(msg: String) {
            if (isDebug) {
                Logger.e(msg)
            }
        }

        fun d(tag: String, msg: String) {
            if (isDebug) {
                Logger.t(tag).d(msg)
            }
        }

        fun d(msg: String) {
            if (isDebug) {
                Logger.d(msg)
            }
        }

        fun i(tag: String, msg: String) {
            if (isDebug) {
                Logger.t(tag).i(msg)
            }
        }

        fun i(msg: String) {
            if (isDebug) {
                Logger.i(msg)
            }
        }

        fun v(tag: String, msg: String) {
            if (isDebug) {
                Logger.t(tag).v(msg)
            }
        }

        fun v(msg: String) {
            if (isDebug) {
                Logger.v(msg)
            }
        }

        fun w(tag: String, msg: String) {
            if (isDebug) {
                Logger.t(tag).w(msg)
            }
        }

        fun w(msg: String) {
            if (isDebug) {
                Logger.w(msg)
            }
        }

        /**
         * The library formats the string as JSON before printing. `xml` does the same for XML.
         */
        fun json(json: String) {
            if (isDebug) {
                Logger.json(json)
            }
        }

        fun xml(xml: String) {
            if (isDebug) {
                Logger.xml(xml)
            }
        }

        fun wtf(wtf: String) {
            if (isDebug) {
                Logger.wtf(wtf)
            }
        }
    }
}
