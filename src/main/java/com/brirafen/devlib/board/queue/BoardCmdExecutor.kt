/*
 * Worker thread that takes command packages from a blocking queue one at a time and hands each to
 * the listener until exit is called. Several executors can drain the same queue, and each package
 * goes to exactly one of them.
 */
package com.brirafen.devlib.board.queue

import com.brirafen.devlib.bean.CmdPackage

import java.util.concurrent.BlockingQueue

class BoardCmdExecutor : Thread {

    private var mQueue: BlockingQueue<CmdPackage?>? = null
    private var mListener: ICmdExecuteListener? = null

    @Volatile
    private var isRunFlag: Boolean = true//用于停止线程

    constructor(mQueue: BlockingQueue<CmdPackage?>?, mListener: ICmdExecuteListener?) {
        this.mQueue = mQueue
        this.mListener = mListener
    }

    override fun run() {
        while (isRunFlag) {
            try {
                // take blocks until a package arrives. The interrupt sent by exit wakes it, so the
                // loop re-reads the cleared flag and ends.
                val cmdPackage = mQueue?.take()
                mListener?.onCmdExecute(cmdPackage)
            } catch (e: InterruptedException) {
                e.printStackTrace()
                if (!isRunFlag) {
                    interrupt()//重设中断标志
                }
            } catch (e: Exception) {
                // errors are reported at most once every five minutes
                if (isRunFlag && !isInterrupted && System.currentTimeMillis() - lastLogCreate > 300000) {
                    lastLogCreate = System.currentTimeMillis()
                    mListener?.onError(e)
                }
            }
        }
    }

    /**
     * Time of the last error passed to onError. Because it starts at zero, the first error is
     * always let through.
     */
    private var lastLogCreate:Long = 0

    fun exit() {
        isRunFlag = false;
        interrupt()
    }

}
