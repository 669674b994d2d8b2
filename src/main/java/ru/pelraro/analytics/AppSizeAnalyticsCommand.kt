/*
 * Measures the size of the installed app package file, turns it into a size range and sends that
 * to analytics; it runs on the command-group executor and returns no result.
 */
package ru.pelraro.analytics

import android.content.Context

import java.io.File

import ru.pelraro.mailbox.cmd.Command
import ru.pelraro.mailbox.cmd.CommandExecutor
import ru.pelraro.mailbox.cmd.ExecutorSelector
import ru.pelraro.util.AppSizeEvaluator
import ru.pelraro.utils.FileUtils

class AppSizeAnalyticsCommand(val context: Context) : Command<Void, Void>(null) {

    override fun onExecute(selector: ExecutorSelector): Void? {
        val file = File(context.applicationInfo.publicSourceDir)
        // The raw byte count goes through formatSizeRange, so analytics receives a range label
        // rather than the exact size.
        val appSize = AppSizeEvaluator().formatSizeRange(FileUtils.getFileSize(file))
        MailAppDependencies.analytics(context).sendAppSize(appSize)
        return null
    }

    override fun selectCodeExecutor(selector: ExecutorSelector): CommandExecutor = selector.commandGroupExecutor
}
