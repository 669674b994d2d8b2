/*
 * Gates the calls deep link on the calls configuration, read anew on each isEnabled access. It
 * prepares the intent by setting the full URL as its data and tagging it as opened from email.
 */
package ru.pelraro.logic.navigation.segue.helper

import android.content.Context
import android.content.Intent
import android.net.Uri
import ru.pelraro.calls.CallsUi
import ru.pelraro.config.ConfigurationRepositoryImpl

class CallsSegueRules(
    private val context: Context
) : SegueRules {
    override val isEnabled
        get() = ConfigurationRepositoryImpl
            .from(context)
            .configuration
            .callsConfig
            .isAppLinksEnabled

    override fun applyToIntent(intent: Intent, url: String) {
        intent.data = Uri.parse(url)
        intent.putExtra("extra_way_to_open_calls", CallsUi.WayToOpenCalls.FROM_EMAIL.name)
    }
}
