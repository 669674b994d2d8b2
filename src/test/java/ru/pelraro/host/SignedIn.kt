package ru.pelraro.host

import android.content.Context
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.stub.server.MailStubHost
import ru.pelraro.stub.server.MailStubServer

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
