/*
 * Builds one chain per call and runs it through executeWithExceptionAdjust. A method call becomes
 * a MethodChainCall, wrapped in a RetryChainCall with the call's retryCount, and then, unless
 * skipValidation is set, in a ValidationHandlerChainCall with config.maxExecuteRetries. A POST
 * call gets an inline chain that is only wrapped for retries. All calls share one executor, which
 * also holds the credentials.
 */
package com.vk.api.sdk

import com.vk.api.sdk.chain.ChainArgs
import com.vk.api.sdk.chain.ChainCall
import com.vk.api.sdk.chain.MethodChainCall
import com.vk.api.sdk.chain.RetryChainCall
import com.vk.api.sdk.chain.ValidationHandlerChainCall
import com.vk.api.sdk.exceptions.VKApiException
import com.vk.api.sdk.exceptions.VKApiIllegalResponseException
import com.vk.api.sdk.okhttp.OkHttpExecutor
import com.vk.api.sdk.okhttp.OkHttpExecutorConfig
import java.io.IOException

/**
 * Runs API calls with its config: each call goes through a chain that retries network failures
 * and asks the validation handler for captchas and validations.
 */
open class VKApiManager(val config: VKApiConfig) {

    /**
     * Created on first use (a call or setCredentials); subclasses may supply another through
     * createExecutor.
     */
    val executor: OkHttpExecutor by lazy { createExecutor(OkHttpExecutorConfig(config)) }

    fun setCredentials(token: String, secret: String?) {
        executor.setCredentials(token, secret)
    }

    @Throws(InterruptedException::class, IOException::class, VKApiException::class)
    open fun <T> execute(call: VKMethodCall, parser: VKApiResponseParser<T>? = null): T =
        executeWithExceptionAdjust(wrapCall(call, createMethodChainCall(call, parser)))

    @Throws(InterruptedException::class, IOException::class, VKApiException::class)
    open fun <T> execute(call: VKHttpPostCall, listener: VKApiProgressListener?, responseParser: VKApiResponseParser<T>?): T {
        val chain = object : ChainCall<T>(this) {
            override fun call(args: ChainArgs): T {
                // A null reply becomes an illegal-response error; any other text is checked for an
                // API error before parsing.
                val text = executor.execute(call, listener)
                    ?: throw VKApiIllegalResponseException("Empty reply of ${call.url}")
                MethodChainCall.checkError(call.url, text)
                @Suppress("UNCHECKED_CAST")
                return responseParser?.parse(text) ?: (text as T)
            }
        }
        // POST calls skip the validation step.
        return executeWithExceptionAdjust(RetryChainCall(this, call.retryCount, chain))
    }

    protected open fun createExecutor(config: OkHttpExecutorConfig): OkHttpExecutor = OkHttpExecutor(config)

    protected open fun <T> createMethodChainCall(call: VKMethodCall, parser: VKApiResponseParser<T>?): ChainCall<T> =
        MethodChainCall(this, executor, call, parser)

    protected open fun <T> wrapCall(call: VKMethodCall, chain: ChainCall<T>): ChainCall<T> {
        val retried = RetryChainCall(this, call.retryCount, chain)
        // Validation is the outer layer, so each validation attempt runs the full retry loop
        // inside it.
        return if (call.skipValidation) retried else ValidationHandlerChainCall(this, config.maxExecuteRetries, retried)
    }

    @Throws(InterruptedException::class, IOException::class, VKApiException::class)
    protected fun <T> executeWithExceptionAdjust(chain: ChainCall<T>): T {
        try {
            // VKApiException, IOException and InterruptedException pass through as they are; any
            // other Exception is wrapped in a VKApiException, so callers see only the declared
            // types.
            return chain.call(ChainArgs())
        } catch (e: VKApiException) {
            throw e
        } catch (e: IOException) {
            throw e
        } catch (e: InterruptedException) {
            throw e
        } catch (e: Exception) {
            throw VKApiException(e)
        }
    }
}
