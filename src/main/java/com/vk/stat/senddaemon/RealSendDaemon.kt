/*
 * Owns a DispatchThread while started. start creates it and schedules every task in the
 * constructor list. addTask schedules one more task, and stop quits the thread and clears it.
 */
package com.vk.stat.senddaemon

/**
 * Рабочая реализация [SendDaemon].
 */
class RealSendDaemon(private val scheduledTasks: ArrayList<SendTask>) : SendDaemon {

    private var dispatchThread: DispatchThread? = null

    override fun isStarted(): Boolean = dispatchThread != null

    override fun start() {
        // Calling start again without stop throws.
        if (dispatchThread != null) throw IllegalStateException("SendDaemon is already started")
        dispatchThread = DispatchThread("VKStatsSendThread", 5)

        scheduledTasks.forEach(this::addTask)
    }

    override fun stop() {
        dispatchThread?.stop()
        dispatchThread = null
    }

    override fun addTask(task: SendTask) {
        task.dispatchThread = dispatchThread
        // Before start the thread is null, so the task is only detached and never runs.
        task.execute()
    }
}
