/*
 * Stateless singleton error consumer that only logs each throwable through WebLogger.
 */
package com.vk.superapp.browser.ui

import com.vk.superapp.core.utils.WebLogger
import io.reactivex.functions.Consumer

internal object UpdateAppInfoErrorHandler : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        WebLogger.e(t)
    }
}
