/*
 * Error callback that logs each throwable through the injected WebLogger and does nothing else.
 */
package com.vk.superapp.browser.ui

import com.vk.superapp.core.utils.WebLogger

internal class CheckNotificationsErrorHandler(private val logger: WebLogger) : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        logger.e(throwable)
    }
}
