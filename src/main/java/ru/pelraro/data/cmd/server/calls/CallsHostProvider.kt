package ru.pelraro.data.cmd.server.calls

import android.content.Context
import android.net.Uri
import ru.pelraro.network.HostProvider

/**
 * The calls API host (the one the calls requests name as their Referer). The user agent, the
 * platform parameters and the signature stay those of the wrapped provider.
 */
class CallsHostProvider(
    private val hostProvider: HostProvider,
    context: Context
) : HostProvider {

    override fun getUrlBuilder(): Uri.Builder {
        return Uri.Builder()
            .scheme("https")
            .encodedAuthority("calls.pelraro.ru")
    }

    override fun getUserAgent(): String? = hostProvider.userAgent

    override fun getPlatformSpecificParams(builder: Uri.Builder) {
        hostProvider.getPlatformSpecificParams(builder)
    }

    override fun sign(builder: Uri.Builder, signCreator: HostProvider.SignCreator) {
        hostProvider.sign(builder, signCreator)
    }
}
