package ru.pelraro.host

import android.content.Context
import org.json.JSONObject
import android.os.Looper
import org.robolectric.Shadows.shadowOf
import ru.pelraro.arbiter.RequestArbiter
import ru.pelraro.config.Configuration
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.config.InitConfigurationRepoManager
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.stub.server.MailStubHost
import ru.pelraro.stub.server.MailStubServer
import ru.pelraro.utils.Locator
import java.util.concurrent.TimeUnit

/**
 * Starts the mail server stand-in, sends the app's requests through a client signed in as the
 * account (MailStubHost.signedClient, useClient) and signs the app in (MailStubHost.signIn); waits
 * until the account's folders are loaded. Returns the stand-in.
 */
fun startSignedIn(context: Context, login: String, password: String): MailStubServer {
    val server = MailStubHost.start(context)
    MailStubHost.useClient(MailStubHost.signedClient(server, login, password))
    MailStubHost.signIn(context, login, password)
    waitFor { CommonDataManager.from(context.applicationContext).getMailCache().foldersCache.getById(0) != null }
    return server
}

/**
 * Ends a signed-in test: the app's commands stop (RequestArbiter.stop) and what they posted runs on
 * the main looper now, not in the next test's set-up, before its content provider exists; then the
 * stand-in stops.
 */
fun stopSignedIn(context: Context, server: MailStubServer) {
    Locator.from(context).locate(RequestArbiter::class.java).stop(10, TimeUnit.SECONDS)
    shadowOf(Looper.getMainLooper()).idle()
    server.stop()
}

/** The stand-in's letters in the folder (api/v1/messages, read as the account), by id. */
fun serverLetters(server: MailStubServer, login: String, password: String, folder: Long): Map<String, JSONObject> {
    val messages = MailStubHost.get(server, MailStubHost.signedClient(server, login, password), "api/v1/messages?folder=$folder")
        .getJSONObject("body").getJSONArray("messages")
    return (0 until messages.length()).map { messages.getJSONObject(it) }.associateBy { it.getString("id") }
}

/**
 * The app's start asked for the server's configuration before the hosts pointed at the stand-in:
 * asks again as its start step (SetUpConfigurationReady) does; answers whether the configuration
 * then came to hold [ready].
 */
fun loadServerConfiguration(context: Context, ready: (Configuration) -> Boolean): Boolean {
    InitConfigurationRepoManager.from(context).loadActualConfiguration()
    return waitFor { ready(ConfigurationRepository.from(context).configuration) }
}
