/*
 * Callbacks an executor thread makes for each command and failure.
 */
package com.brirafen.devlib.board.queue

import com.brirafen.devlib.bean.CmdPackage

interface ICmdExecuteListener {
    fun onCmdExecute(mCmdPackage: CmdPackage?)
    fun onError(e: Exception)
}
