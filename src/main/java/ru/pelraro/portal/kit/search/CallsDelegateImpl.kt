/*
 * Implements CallsDelegate around the application context, data manager and calls config. Its
 * companion logger is shared with TopActivityAction, which logs its failures there.
 */
package ru.pelraro.portal.kit.search

import android.content.Context
import ru.pelraro.calls.model.CallsConfig
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.portal.kit.config.search.CallsDelegate
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

@Suppress("SpellCheckingInspection")
@LogConfig(logTag = "MailCallDelegateImpl")
internal class CallsDelegateImpl(
    private val applicationContext: Context,
    private val dataManager: CommonDataManager,
    private val callsConfig: CallsConfig
) : CallsDelegate {
    companion object {
        /**
         * Internal so other classes in this module can log through it.
         */
        internal val log = Log.getLog(CallsDelegateImpl::class)
    }
}
