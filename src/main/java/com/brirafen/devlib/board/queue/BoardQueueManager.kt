package com.brirafen.devlib.board.queue

import com.brirafen.devlib.bean.CmdPackage

import java.util.concurrent.BlockingQueue
import java.util.concurrent.LinkedBlockingDeque

/**
 * Process-wide singleton; init() must run before startWork() or addTask() do anything.
 */
class BoardQueueManager {

    companion object {
        @get:JvmName("instanceProperty") val instance: BoardQueueManager by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            BoardQueueManager()
        }
        fun getInstance() = instance
    }

    private var mQueue: BlockingQueue<CmdPackage?>? = null
    private var taskExecutorWindows: Array<BoardCmdExecutor?>? = null


    /**
     * Calling init again replaces the queue and window array, so executors already started keep
     * the old queue.
     */
    fun init(windowSize: Int): BoardQueueManager {
        mQueue = LinkedBlockingDeque()
        taskExecutorWindows = arrayOfNulls<BoardCmdExecutor>(windowSize)
        return this
    }

    fun startWork(mListener: ICmdExecuteListener?) {
        val size = taskExecutorWindows?.size ?: 0
        // Starts one executor per window slot, all sharing the same queue; an executor still in
        // the slot from an earlier start is stopped first.
        for (i in 0 until size) {
            taskExecutorWindows?.apply {
                this[i]?.exit()
                this[i] = BoardCmdExecutor(mQueue, mListener)
            }
            taskExecutorWindows?.get(i)?.start()
        }
    }

    fun stopWork() {
        taskExecutorWindows?.forEach {
            it?.exit()
        }
    }

    @Synchronized
    fun addTask(task: CmdPackage?): Int {
        // A task equal to one already waiting is not queued twice; null is accepted and not
        // queued (the deque holds no null).
        if (task != null && mQueue?.contains(task) == false) {
            mQueue?.add(task)
        }
        // Returns the queue length after the add, or 0 before init().
        return mQueue?.size ?: 0
    }
}
