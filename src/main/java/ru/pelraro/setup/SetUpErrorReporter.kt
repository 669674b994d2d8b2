/*
 * Builds one AppErrorReporter from the session tracker and the sound service. The same instance is
 * registered under both ErrorReporter and AbstractErrorReporter, so a lookup by either type
 * returns this one shared reporter.
 */
package ru.pelraro.setup

import android.content.Context
import ru.pelraro.MailApplication
import ru.pelraro.uikit.reporter.ErrorReporter
import ru.pelraro.util.reporter.AbstractErrorReporter
import ru.pelraro.util.reporter.AppErrorReporter
import ru.pelraro.util.sound.SoundService
import ru.pelraro.utils.Locator
import ru.pelraro.utils.analytics.SessionTracker

class SetUpErrorReporter : SetUp {
    override fun setUp(app: MailApplication) {
        val context: Context = app
        val errorReporter = AppErrorReporter(context, SessionTracker.from(context),
                SoundService.from(context))
        val locator : Locator = Locator.from(context)
        locator.register(ErrorReporter::class.java, errorReporter)
        locator.register(AbstractErrorReporter::class.java, errorReporter)
    }
}
