/*
 * Creates the HMS push transport, whose tokens are kept in shared preferences under STORAGE_NAME,
 * and a default updater around a given transport that records availability through a single flag
 * under KEY_AVAILABLE.
 */
package ru.pelraro.util.push.huawei

import android.content.Context
import ru.pelraro.util.push.DefaultPushUpdater
import ru.pelraro.util.push.PushFactory
import ru.pelraro.util.push.PushMessagesTransport
import ru.pelraro.util.push.PushUpdater
import ru.pelraro.util.push.SharedPreferencesTokenStorage
import ru.pelraro.util.push.SingleFlagHistory

internal class HmsPushFactory : PushFactory {
    override fun createTransport(context: Context): PushMessagesTransport {
        val tokenStorage = SharedPreferencesTokenStorage(context, STORAGE_NAME)

        return HmsPushTransport(
            context,
            tokenStorage
        )
    }

    /**
     * No transport is created here; the updater wraps whatever transport the caller passes in.
     */
    override fun createUpdater(context: Context, transport: PushMessagesTransport): PushUpdater {
        return DefaultPushUpdater(
            context,
            transport,
            SingleFlagHistory(context, KEY_AVAILABLE)
        )
    }

    companion object {
        private const val KEY_AVAILABLE = "available"
        private const val STORAGE_NAME = "com.huawei.hms"
    }
}
