/*
 * Preloads two groups of images with GlideImagePreLoader on the "COMPUTATION" executor. One group
 * is plain image URLs, the other is URLs that need authorisation, and both go in a single
 * preloadWithAccount call. The account is nullable and is handed to the preloader as is. The
 * command takes null params and returns OK after starting the preload. The outcome is only logged
 * by the listener.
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

@LogConfig(logTag = "GlideSaveImagesCommand", logLevel = Level.D)
class GlideSaveImagesCommand(private val context: Context,
                             private val imageUrls: List<String>,
                             private val imageUrlsRequiredAuth: List<String>,
                             private val account: Account?) : Command<Any?, CommandStatus<Unit>>(null) {

    companion object {
        private val log = Log.getLog(GlideSaveImagesCommand::class.java)
    }

    override fun onExecute(executorSelector: ExecutorSelector): CommandStatus<Unit> {
        return saveImages(executorSelector)
    }

    override fun selectCodeExecutor(executorSelector: ExecutorSelector): CommandExecutor {
        return executorSelector.getSingleCommandExecutor("COMPUTATION")
    }

    protected fun saveImages(executorSelector: ExecutorSelector): CommandStatus<Unit> {
        log.d("Caching images using Glide started!")
        // The two counts are logged separately because the groups are passed as separate arrays.
        log.d("Ordinary images count: ${imageUrls.size}")
        log.d("Images required auth count: ${imageUrlsRequiredAuth.size}")
        val infoPreLoader = GlideImagePreLoader(context)
        infoPreLoader.setPreloadListener(listener)
        // Both lists are converted to arrays even when empty, and a null account is passed through
        // without a check here.
        infoPreLoader.preloadWithAccount(imageUrls.toTypedArray(), imageUrlsRequiredAuth.toTypedArray(), account)
        // The status does not reflect the preload result, which only ever reaches the listener
        // below.
        return CommandStatus.OK()
    }

    /**
     * The callbacks only write log lines and change no state, so a preload error never changes the
     * command's returned status.
     */
    private val listener = object : GlideImagePreLoader.GlidePreloadListener {
        override fun onPreloadComplete() {
            log.d("Loading images has completed successfully!")
        }

        override fun onPreloadError() {
            log.e("Loading images has failed!")
        }
    }
}
