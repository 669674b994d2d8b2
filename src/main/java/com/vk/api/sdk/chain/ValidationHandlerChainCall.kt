/*
 * Wraps a chain so that API errors asking for a captcha, a validation or a confirmation are
 * answered through the config's validation handler, and then the chain runs again. Each question
 * blocks the calling thread until the callback's latch is counted down. Exceptions of other types
 * pass straight through.
 */
package com.vk.api.sdk.chain

import com.vk.api.sdk.VKApiManager
import com.vk.api.sdk.VKApiValidationHandler
import com.vk.api.sdk.exceptions.VKApiExecutionException
import java.util.concurrent.CountDownLatch

/**
 * Runs the chain and, when the API asks for a captcha, a validation or a confirmation, asks the
 * config's validation handler and runs it again with the answer; at most retryCount times.
 */
class ValidationHandlerChainCall<T>(
    manager: VKApiManager,
    private val retryCount: Int,
    private val chain: ChainCall<T>
) : ChainCall<T>(manager) {

    @Throws(Exception::class)
    override fun call(args: ChainArgs): T {
        var attempt = 0
        while (true) {
            try {
                return chain.call(args)
            } catch (ex: VKApiExecutionException) {
                val handler = manager.config.validationHandler ?: throw ex
                // With retryCount 2 the chain runs at most three times: failures seen with attempt
                // 0 and 1 are handled, and the third is rethrown.
                if (attempt++ >= retryCount) throw ex
                // Cleared before every answer, so a captcha or confirmation from an earlier round
                // is not carried into the next run.
                args.clear()
                when {
                    ex.isCaptchaError -> {
                        val key = ask<String> { handler.handleCaptcha(ex.captchaImg, it) } ?: throw ex
                        args.captchaSid = ex.captchaSid
                        args.captchaKey = key
                    }
                    ex.isValidationRequired -> {
                        val credentials = ask<VKApiValidationHandler.Credentials> {
                            handler.handleValidation(ex.validationUrl, it)
                        }
                        if (credentials == null || !credentials.isValid) throw ex
                        // The new credentials go to the manager, and args stay empty, so the next
                        // run carries no captcha or confirm.
                        manager.setCredentials(credentials.token!!, credentials.secret)
                    }
                    ex.isUserConfirmRequired -> {
                        val confirmed = ask<Boolean> { handler.handleConfirm(ex.userConfirmText, it) }
                        if (confirmed != true) throw ex
                        args.userConfirmed = true
                    }
                    else -> {
                        // Errors of other kinds go to the handler as they are, and the loop runs
                        // the chain again while attempts remain.
                        handler.tryToHandleException(ex, manager)
                    }
                }
            }
        }
    }

    private fun <V> ask(question: (VKApiValidationHandler.Callback<V>) -> Unit): V? {
        val callback = VKApiValidationHandler.Callback<V>(CountDownLatch(1))
        question(callback)
        callback.latch.await()
        return callback.value
    }
}
