package ru.pelraro.data.cmd.server

import android.content.Context
import android.net.Uri
import com.my.mail.R
import ru.pelraro.network.PreferenceHostProvider
import ru.pelraro.webcomponent.params.PlatformParamsProvider

/**
 * The mail API host's platform parameters, added to the trusted pages that web views open.
 */
class TrustedUrlHostProvider(context: Context)
    : PreferenceHostProvider(context, "new_mail_api", R.string.new_mail_api_defualt_scheme, R.string.new_mail_api_default_host),
        PlatformParamsProvider {

    override fun appendParams(builder: Uri.Builder) {
        getPlatformSpecificParams(builder)
    }
}
