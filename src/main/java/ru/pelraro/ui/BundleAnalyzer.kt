/*
 * Hands a Bundle, tagged with the activity's readable log name and the tech-stat configuration, to
 * an AnalyzeBundleCommand that runs through the activity's RequestArbiter.
 */
package ru.pelraro.ui

import android.app.Activity
import android.os.Bundle
import ru.pelraro.arbiter.RequestArbiter
import ru.pelraro.config.Configuration
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.util.log.Log
import ru.pelraro.utils.Locator

class BundleAnalyzer(private val activity: Activity) {

    /**
     * The configuration, the name and the arbiter are looked up once, when the analyzer is built,
     * and reused for every bundle.
     */
    private val techStatConfig: Configuration.TechStatConfig = Locator.from(activity)
            .locate(ConfigurationRepository::class.java)
            .configuration
            .techStat
    /**
     * Falls back to the full class name when Log.getLogName returns null.
     */
    private val readableName = Log.getLogName(activity.javaClass.name) ?: activity.javaClass.name
    private val requestArbiter = Locator.locate(activity, RequestArbiter::class.java)

    fun analyzeBundle(bundle: Bundle) {
        AnalyzeBundleCommand(activity.applicationContext,
                AnalyzeBundleCommand.Params(readableName, bundle, techStatConfig)).execute(requestArbiter)
    }
}
