/*
 * Parses the mail services from an XML resource into logo items, adding each one's stable domains
 * and a caption for services without a logo. It then maps a login to the background theme of the
 * first matching item.
 */
package ru.pelraro.ui.auth.universal

import android.content.Context

import com.my.mail.R

import ru.pelraro.auth.MailServiceParser
import ru.pelraro.uikit.drawable.BackgroundTheme

class LogoDataProvider(private val context: Context) {
    val items =
        MailServiceParser(context).parseServices(R.xml.leeloo_authorization_services).map { service ->
            val stableDomains = context.resources.getStringArray(service.additionalStableDomains).asList()
            // a logo id of -1 means the service has no logo of its own and is shown with a caption
            if (service.logoResourceId != -1)
                LogoItem(service.theme, service.defaultDomain, service.logoResourceId, stableDomains)
            else
                LogoItem(service.theme, service.defaultDomain, service.logoResourceId, stableDomains, context.getString(R.string.leeloo_other_mail))
        }

    fun findThemeByLogin(login: String): BackgroundTheme {
        return items.find {
            it.stableDomains.contains(login)
                    || (it.service.isNotBlank() && login.contains(it.service))
        }?.theme ?: BackgroundTheme.DEFAULT
    }
}
