package com.vk.stat.senddaemon

import android.util.Log

/**
 * Интерфейс для отправки статистики на сервер.
 */
interface SendDaemon {

    fun isStarted(): Boolean

    /**
     * Запускает сервис SendDaemon.
     */
    fun start()

    /**
     * Прекращает работу сервиса SendDaemon.
     */
    fun stop()

    /**
     * Добавляет новую задачу на отправку на Dispatch-поток.
     */
    fun addTask(task: SendTask)

    /**
     * Пустой [SendDaemon].
     */
    class EmptySendDaemon : SendDaemon {

        // Only tracks the started flag. addTask discards tasks, so nothing is ever sent.
        private var started = false

        override fun isStarted(): Boolean = started

        override fun start() {
            Log.d("Stat", "start")
            started = true
        }

        override fun stop() {
            Log.d("Stat", "stop")
            started = false
        }

        override fun addTask(task: SendTask) {
        }
    }
}
