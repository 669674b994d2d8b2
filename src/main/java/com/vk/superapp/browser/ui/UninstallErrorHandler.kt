/*
 * Stateless singleton that logs each received throwable through WebLogger.
 */
package com.vk.superapp.browser.ui

import com.vk.superapp.core.utils.WebLogger
import io.reactivex.functions.Consumer

internal object UninstallErrorHandler : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        WebLogger.e(t)
    }
}
