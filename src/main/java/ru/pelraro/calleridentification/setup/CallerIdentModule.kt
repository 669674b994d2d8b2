/*
 * Wires caller identification into the Module system. Analytics and config arrive as constructor
 * providers and are handed straight back through CallerIdentComponent, while CallerIdentification
 * itself is built here through provideSingleton. init and postInit only delegate to Module's own
 * steps, so any ordering between them is set by Module.
 */
package ru.pelraro.calleridentification.setup

import android.app.Application
import android.preference.PreferenceManager
import ru.pelraro.arbiter.RequestArbiter
import ru.pelraro.calleridentification.CallerIdentNotificationManager
import ru.pelraro.calleridentification.CallerIdentification
import ru.pelraro.calleridentification.CallerIdentificationAnalytics
import ru.pelraro.calleridentification.CallerIdentificationConfig
import ru.pelraro.calleridentification.CallerIdentificationTokenRequester
import ru.pelraro.march.internal.work.WorkScheduler
import ru.pelraro.march.pechkin.AppProvider
import ru.pelraro.march.pechkin.Module

class CallerIdentModule(
    private val workScheduler: AppProvider<WorkScheduler>,
    private val analyticsProvider: AppProvider<CallerIdentificationAnalytics>,
    private val tokenRequester: AppProvider<CallerIdentificationTokenRequester>,
    private val notificationManager: AppProvider<CallerIdentNotificationManager>,
    private val configProvider: AppProvider<CallerIdentificationConfig>,
    private val requestArbiter: AppProvider<RequestArbiter>
) : Module(), CallerIdentComponent {
    private val preferencesProvider = provideSingleton { PreferenceManager.getDefaultSharedPreferences(it) }
    /**
     * CallerIdentification takes a Context, so the value provideSingleton passes to this lambda is
     * used as that Context.
     */
    private val callerIdentificationProvider = provideSingleton { CallerIdentification(it) }

    /**
     * These getters return the constructor's providers unchanged, so callers see the same provider
     * objects the module was built with.
     */
    override val analytics: AppProvider<CallerIdentificationAnalytics>
        get() = analyticsProvider
    override val config: AppProvider<CallerIdentificationConfig>
        get() = configProvider
    override val callerIdentification: AppProvider<CallerIdentification>
        get() = callerIdentificationProvider

    override fun init(app: Application) {
        super.init(app)
    }

    override fun postInit(app: Application) {
        super.postInit(app)
    }
}
