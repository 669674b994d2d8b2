package ru.pelraro.host

import android.content.Context
import android.os.Looper
import org.json.JSONObject
import org.robolectric.Shadows.shadowOf
import ru.pelraro.arbiter.RequestArbiter
import ru.pelraro.config.Configuration
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.config.InitConfigurationRepoManager
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.stub.server.MailStubHost
import ru.pelraro.stub.server.MailStubServer
import ru.pelraro.utils.Locator
import java.util.concurrent.ThreadPoolExecutor

/**
 * Starts the mail server stand-in and signs the app in (MailStubHost.signIn): the app's requests
 * go through its own HTTP client, signed as the program signs them; waits until the account's
 * folders are loaded. Returns the stand-in.
 */
fun startSignedIn(context: Context, login: String, password: String): MailStubServer {
    val server = MailStubHost.start(context)
    MailStubHost.signIn(context, login, password)
    waitFor { CommonDataManager.from(context.applicationContext).getMailCache().foldersCache.getById(0) != null }
    return server
}

/**
 * Ends a signed-in test: waits until the app's command pools (RequestArbiter's) have been idle for a
 * few steps of the main looper, so that what their commands post runs now, not in the next test's
 * set-up before its content provider exists; then the stand-in stops.
 */
fun stopSignedIn(context: Context, server: MailStubServer) {
    val arbiter = Locator.from(context).locate(RequestArbiter::class.java)
    val executors = RequestArbiter::class.java.getDeclaredField("mExecutors").apply { isAccessible = true }
        .get(arbiter) as Map<*, *>
    fun poolsIdle() = executors.values.all {
        val pool = it!!.javaClass.getDeclaredMethod("getExecutorService").apply { isAccessible = true }.invoke(it) as ThreadPoolExecutor
        pool.activeCount == 0 && pool.queue.isEmpty()
    }
    var quiet = 0
    repeat(100) {
        if (quiet < 3) {
            shadowOf(Looper.getMainLooper()).idle()
            quiet = if (poolsIdle()) quiet + 1 else 0
            Thread.sleep(50)
        }
    }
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
