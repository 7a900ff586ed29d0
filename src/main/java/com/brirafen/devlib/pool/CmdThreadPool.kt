/*
 * Keeps one lazily created process-wide ThreadPoolExecutor and hands each submitted runnable to
 * it.
 */
package com.brirafen.devlib.pool

import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

class CmdThreadPool {
    companion object {
        @Volatile
        private var mInstance: CmdThreadPool? = null

        fun getInstance(): CmdThreadPool {
            if (mInstance == null) {
                synchronized(this) {
                    if (mInstance == null) {
                        mInstance = CmdThreadPool()
                    }
                }
            }
            return mInstance!!
        }
    }

    private var threadPool: ThreadPoolExecutor

    init {
        // Extra threads beyond the 3 core ones start only after the 100-slot queue is full. Idle
        // extra threads end after 1 second. With 10 threads busy and the queue full, execute
        // throws RejectedExecutionException.
        threadPool = ThreadPoolExecutor(
            3, 10, 1L, TimeUnit.SECONDS, LinkedBlockingQueue<Runnable>(100)
        )
    }

    fun execute(runnable: Runnable) {
        threadPool.execute(runnable)
    }

}
