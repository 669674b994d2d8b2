package ru.pelraro.stub.server

import android.content.Context
import android.preference.PreferenceManager

/**
 * Starts the mail server stand-in on a free port and points the app's hosts at it: the host
 * preferences that PreferenceHostProvider reads ("ru.pelraro.preference_scheme_<key>" and
 * "ru.pelraro.preference_host_<key>") of each key in [HOST_KEYS].
 */
object MailStubHost {

    /** The host keys of the app's servers: the mail API and the account service. */
    val HOST_KEYS = listOf("new_mail_api", "account")

    fun start(context: Context): MailStubServer {
        val server = MailStubServer.start(0)
        val editor = PreferenceManager.getDefaultSharedPreferences(context).edit()
        for (key in HOST_KEYS) {
            editor.putString("ru.pelraro.preference_scheme_$key", "http")
            editor.putString("ru.pelraro.preference_host_$key", server.host)
        }
        editor.commit()
        return server
    }
}
