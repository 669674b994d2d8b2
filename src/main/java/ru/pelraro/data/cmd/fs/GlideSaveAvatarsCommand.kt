/*
 * Preloads avatar images whose URLs need authorisation, using GlideImagePreLoader on the
 * "COMPUTATION" executor. The URL list and the Account travel together in Params, which also
 * serves as the command's params. Each run builds a new preloader, attaches the logging listener
 * and starts the authorised preload. The returned status is OK no matter what the listener later
 * reports.
 */
package ru.pelraro.data.cmd.fs

import android.accounts.Account
import android.content.Context

import ru.pelraro.mailbox.cmd.Command
import ru.pelraro.mailbox.cmd.CommandExecutor
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.mailbox.cmd.ExecutorSelector
import ru.pelraro.ui.fragments.mailbox.GlideImagePreLoader
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

@LogConfig(logTag = "GlideSaveAvatarsCommand", logLevel = Level.D)
class GlideSaveAvatarsCommand(private val context: Context,
                              private val params: Params) : Command<GlideSaveAvatarsCommand.Params, CommandStatus<Unit>>(params) {

    companion object {
        private val log = Log.getLog(GlideSaveAvatarsCommand::class.java)
    }

    override fun onExecute(executorSelector: ExecutorSelector): CommandStatus<Unit> {
        return saveAvatars(executorSelector)
    }

    override fun selectCodeExecutor(executorSelector: ExecutorSelector): CommandExecutor {
        return executorSelector.getSingleCommandExecutor("COMPUTATION")
    }

    protected fun saveAvatars(executorSelector: ExecutorSelector): CommandStatus<Unit> {
        log.d("Caching avatars using Glide started!")
        log.d("Avatars required auth count: ${params.imageUrlsRequiredAuth.size}")
        // A new preloader per execution means no preloader state carries over between runs.
        val infoPreLoader = GlideImagePreLoader(context)
        infoPreLoader.setPreloadListener(this.listener)
        // The list is copied into an array because the preloader takes an array. An empty list is
        // still passed on.
        infoPreLoader.preloadAuthorized(params.imageUrlsRequiredAuth.toTypedArray(), params.account)
        // OK only means the preload was started. Success or failure reaches only the listener,
        // which logs it.
        return CommandStatus.OK()
    }

    /**
     * Property initialisers run at construction, so this listener exists before onExecute can call
     * saveAvatars.
     */
    private val listener = object : GlideImagePreLoader.GlidePreloadListener {
        override fun onPreloadComplete() {
            log.d("Loading avatars has completed successfully!")
        }

        override fun onPreloadError() {
            log.e("Loading avatars has failed!")
        }
    }

    /**
     * As a data class, two Params with equal URL lists and equal accounts compare equal.
     */
    data class Params(val imageUrlsRequiredAuth: List<String>,
                      val account: Account)
}
