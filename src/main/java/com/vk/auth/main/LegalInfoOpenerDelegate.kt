package com.vk.auth.main

import android.content.Context
import android.content.Intent
import android.net.Uri
import java.util.Locale

/**
 * Opens the legal texts that a screen's links name: the service's terms ("service_terms") and
 * privacy policy ("service_policy") at the addresses its link providers give for the user's
 * country; any other link is an address of its own.
 */
class LegalInfoOpenerDelegate(context: Context) {

    private val appContext: Context = context.applicationContext

    private var serviceTermsLinkProvider: ((String) -> String)? = null
    private var servicePrivacyLinkProvider: ((String) -> String)? = null

    fun setServiceLinkProviders(termsLinkProvider: (String) -> String, privacyLinkProvider: (String) -> String) {
        serviceTermsLinkProvider = termsLinkProvider
        servicePrivacyLinkProvider = privacyLinkProvider
    }

    fun handleUrl(link: String) {
        val country = Locale.getDefault().country
        val url = when (link) {
            "service_terms" -> serviceTermsLinkProvider?.invoke(country)
            "service_policy" -> servicePrivacyLinkProvider?.invoke(country)
            else -> link
        } ?: return
        appContext.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}
