/*
 * Loads a picture through Glide on the network executor and blocks the worker until it is ready,
 * bounded by the screen's width and height in pixels. Params.Builder takes those bounds from the
 * display metrics when build is called, so they follow the device the params were built on. A
 * failure while loading or while waiting gives a Result whose drawable is null, not an exception.
 */
package ru.pelraro.data.cmd.image

import android.content.Context
import android.graphics.drawable.Drawable
import com.bumptech.glide.Glide
import java.util.concurrent.ExecutionException
import ru.pelraro.mailbox.cmd.Command
import ru.pelraro.mailbox.cmd.CommandExecutor
import ru.pelraro.mailbox.cmd.ExecutorSelector
import ru.pelraro.util.log.Log

/**
 * Loads the picture at the url, no larger than the screen; the result's drawable is null when it
 * could not be loaded.
 */
class LoadImageCommand(private val context: Context, params: Params) : Command<LoadImageCommand.Params, LoadImageCommand.Result>(params) {

    override fun onExecute(selector: ExecutorSelector): Result = try {
        // submit returns a future, and get blocks this thread until the picture is loaded or
        // loading fails.
        Result(Glide.with(context).asDrawable().load(params.url).submit(params.maxWidth, params.maxHeight).get())
    } catch (e: ExecutionException) {
        LOG.e("Unable to load image", e)
        Result(null)
    } catch (e: InterruptedException) {
        // Restores the interrupt flag that the exception cleared, so the running thread can still
        // see the cancellation.
        Thread.currentThread().interrupt()
        Result(null)
    }

    override fun selectCodeExecutor(selector: ExecutorSelector): CommandExecutor =
            selector.getSingleCommandExecutor(ExecutorSelector.NETWORK)

    class Params(val url: String, val login: String?, val maxWidth: Int, val maxHeight: Int) {

        /**
         * Starts from the picture's url; the account is the one whose session may be needed.
         */
        class Builder(private var url: String) {
            private var login: String? = null

            fun withLogin(login: String?): Builder {
                this.login = login
                return this
            }

            /**
             * Replaces the url and keeps the login, so one builder can make params for several
             * pictures of the same account.
             */
            fun setUrl(url: String): Builder {
                this.url = url
                return this
            }

            fun build(context: Context): Params {
                // The bounds are read from the context's resources at build time. For example, a
                // 1080 by 2340 pixel screen gives maxWidth 1080 and maxHeight 2340.
                val metrics = context.resources.displayMetrics
                return Params(url, login, metrics.widthPixels, metrics.heightPixels)
            }
        }
    }

    class Result(val drawable: Drawable?)

    companion object {
        private val LOG = Log.getLog(LoadImageCommand::class.java)
    }
}
