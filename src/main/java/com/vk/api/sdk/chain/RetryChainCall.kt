package com.vk.api.sdk.chain

import com.vk.api.sdk.VKApiManager
import com.vk.api.sdk.exceptions.VKApiExecutionException
import java.io.IOException

/**
 * Runs the chain again after a network failure or the API's "too many requests" or internal
 * error, waiting longer each time; at most retryCount times.
 */
class RetryChainCall<T>(
    manager: VKApiManager,
    private val retryCount: Int,
    private val chain: ChainCall<T>,
    private val initialDelayMs: Long = 300L
) : ChainCall<T>(manager) {

    @Throws(Exception::class)
    override fun call(args: ChainArgs): T {
        var delay = initialDelayMs
        var attempt = 0
        while (true) {
            try {
                return chain.call(args)
            } catch (e: VKApiExecutionException) {
                if (!(e.isTooManyRequestsError || e.isInternalServerError) || attempt++ >= retryCount) throw e
                logDebug("Retry after API error ${e.code}")
            } catch (e: IOException) {
                if (attempt++ >= retryCount) throw e
                logDebug("Retry after a network failure", e)
            }
            Thread.sleep(delay)
            delay *= 2
        }
    }
}
