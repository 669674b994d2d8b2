package com.vk.api.sdk.chain

import com.vk.api.sdk.VKApiManager
import com.vk.api.sdk.utils.log.Logger

/**
 * One link of a call's chain: a call, or what wraps one (retries, validation).
 */
abstract class ChainCall<T>(val manager: VKApiManager) {

    @Throws(Exception::class)
    abstract fun call(args: ChainArgs): T

    protected fun logDebug(message: String, throwable: Throwable? = null) {
        manager.config.logger.log(Logger.LogLevel.DEBUG, message, throwable)
    }

    protected fun logWarning(message: String, throwable: Throwable? = null) {
        manager.config.logger.log(Logger.LogLevel.WARNING, message, throwable)
    }
}
