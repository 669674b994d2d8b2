package ru.pelraro.data.cmd.server.calls

import android.content.Context
import android.net.Uri
import com.my.mail.R
import ru.pelraro.network.HostProvider
import ru.pelraro.network.PreferenceHostProvider

/**
 * The calls API host: scheme and host from the preferences under the key "calls", else from the
 * string resources. The user agent, the platform parameters and the signature stay those of the
 * wrapped provider.
 */
class CallsHostProvider(
    private val hostProvider: HostProvider,
    context: Context
) : HostProvider {

    private val callsHost = PreferenceHostProvider(context, "calls", R.string.calls_default_scheme, R.string.calls_default_host)

    override fun getUrlBuilder(): Uri.Builder = callsHost.urlBuilder

    override fun getUserAgent(): String? = hostProvider.userAgent

    override fun getPlatformSpecificParams(builder: Uri.Builder) {
        hostProvider.getPlatformSpecificParams(builder)
    }

    override fun sign(builder: Uri.Builder, signCreator: HostProvider.SignCreator) {
        hostProvider.sign(builder, signCreator)
    }
}
