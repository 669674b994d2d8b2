/*
 * Parks threads on one shared lock condition until signal wakes all of them together.
 */
package com.vk.api.sdk.utils

import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

object VKValidationLocker {

    private val locker = ReentrantLock()
    private val lockCondition = locker.newCondition()

    fun await() {
        // An interrupt ends the wait quietly, just as a signal would.
        try {
            locker.withLock { lockCondition.await() }
        } catch (e: InterruptedException) {
            //skip
        }
    }

    fun signal() {
        locker.withLock { lockCondition.signalAll() }
    }

}
