/*
 * Deeplink entry activity that reads an email query parameter and forwards to the in-package
 * registration screen with the login and domain preselected. It finishes itself right after
 * starting registration.
 */
package ru.pelraro.ui.registration

import android.content.Intent
import android.os.Bundle
import android.os.PersistableBundle
import com.my.mail.R
import java.net.URI
import java.nio.charset.StandardCharsets
import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.auth.BaseToolbarActivity
import ru.pelraro.auth.request.util.URLEncodedUtils
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.LogConfig

@LogConfig(logLevel = Level.D, logTag = "MailRuRegistrationActivity")
class InternetRuRegistrationActivity : BaseToolbarActivity() {

    /**
     * Both onCreate overloads redirect.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        redirectFromDeeplink()
    }

    override fun onCreate(savedInstanceState: Bundle?, persistentState: PersistableBundle?) {
        super.onCreate(savedInstanceState, persistentState)
        redirectFromDeeplink()
    }

    private fun redirectFromDeeplink() {
        val domainInternetRu = resources.getString(R.string.domain_internetru)
        val uri = URI(intent.data.toString())
        val params = URLEncodedUtils.parse(uri, StandardCharsets.UTF_8.name())

        // The first email parameter wins; a missing one becomes an empty string.
        val eMailValue = params.firstOrNull { it.name == "email" }?.value ?: ""

        val index = eMailValue.indexOf("@")
        val (login, domain) = if (eMailValue.isNotEmpty() && index != -1) {
            eMailValue.substring(0, index) to eMailValue.substring(index + 1)
        } else {
            "" to domainInternetRu
        }

        val intent = Intent("ru.pelraro.auth.REGISTRATION")
                .setPackage(packageName)
                .putExtra("EXTRA_PRESELECTED_DOMAIN", domain)
                .putExtra("EXTRA_PRESELECTED_LOGIN", login)

        // This is also true when the email was missing, because the default domain is used then.
        if (domain == domainInternetRu) {
            MailAppDependencies.analytics(this).setInternetRuFromDeeplink()
        }

        startActivity(intent)
        // Finishing keeps this redirect screen out of the back stack.
        finish()
    }

}
