/*
 * Runs the private Request inside this command, waits for it, and passes its status on unchanged.
 * Request parses the reply with Parser. Parser subclasses ReadTranslationsCommand only to reach
 * its parseTranslations method.
 */
package ru.pelraro.data.cmd.server

import android.content.Context
import java.util.concurrent.ExecutionException
import ru.pelraro.config.translations.ReadTranslationsCommand
import ru.pelraro.config.translations.Translations
import ru.pelraro.mailbox.cmd.Command
import ru.pelraro.mailbox.cmd.CommandExecutor
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.mailbox.cmd.ExecutorSelector
import ru.pelraro.network.NetworkCommand
import ru.pelraro.network.UrlPath
import ru.pelraro.serverapi.GetServerRequest
import ru.pelraro.serverapi.ServerCommandBaseParams

/**
 * Loads the translated strings from the server, in the configuration's format; an OK status
 * carries the [Translations], any other status tells why there are none.
 */
class RBTranslationsCommand(private val context: Context) : Command<Void, CommandStatus<Any>>(null) {

    @Suppress("UNCHECKED_CAST")
    override fun onExecute(selector: ExecutorSelector): CommandStatus<Any> = try {
        // getOrThrow waits for the request's outcome. An ExecutionException from it becomes an
        // ERROR status carrying the exception, so it does not escape onExecute.
        Request(context).execute(selector).getOrThrow() as CommandStatus<Any>
    } catch (e: ExecutionException) {
        CommandStatus.ERROR<Any>(e)
    }

    override fun selectCodeExecutor(selector: ExecutorSelector): CommandExecutor = selector.commandGroupExecutor

    @UrlPath(pathSegments = ["api", "v1", "translations"])
    private class Request(context: Context)
        : GetServerRequest<ServerCommandBaseParams, Translations>(context, ServerCommandBaseParams(null, null)) {

        override fun onPostExecuteRequest(response: NetworkCommand.Response): Translations =
                Parser().parse(response.respString) ?: throw NetworkCommand.PostExecuteException("Bad translations")
    }

    private class Parser : ReadTranslationsCommand(null) {
        fun parse(source: String): Translations? = parseTranslations(source)
    }
}
