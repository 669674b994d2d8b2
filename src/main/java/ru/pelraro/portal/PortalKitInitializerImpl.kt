/*
 * Builds the PortalKitConfiguration for the portal kit from the app and the resolvers passed in.
 * createConfiguration forwards all its arguments unchanged to initialize. initialize returns an
 * anonymous configuration in which every property is a getter evaluated on each read. The default
 * app id comes from a string resource, while the start id, tab limit and the primary, pinned and
 * hidden id lists are constants, with all three lists empty. Adapters are listed in a fixed order:
 * mail, the resolver's adapter, calendar built from the configuration's calendar settings, then
 * the more tab.
 */
package ru.pelraro.portal

import android.app.Application
import com.my.mail.R
import ru.pelraro.portal.app.adapter.AppAdapter
import ru.pelraro.portal.app.adapter.logger.Logger
import ru.pelraro.portal.kit.config.AppAdapterResolver
import ru.pelraro.portal.kit.config.MarusiaHostResolver
import ru.pelraro.portal.kit.config.PortalMailAppConfiguration
import ru.pelraro.portal.kit.config.search.SearchHostResolver
import ru.pelraro.portal.kit.configuration.PortalKitConfiguration
import ru.pelraro.ui.moretab.MoreTabAppAdapter
import ru.pelraro.ui.portal.CalendarAppAdapter
import ru.pelraro.ui.portal.MailAppAdapter

class PortalKitInitializerImpl {
    /**
     * A second entry point with the same parameters; it returns exactly what initialize builds.
     */
    fun createConfiguration(
        app: Application,
        isDebug: Boolean,
        appAdapterResolver: AppAdapterResolver,
        marusiaHostResolver: MarusiaHostResolver,
        configuration: PortalMailAppConfiguration,
        searchHostResolver: SearchHostResolver,
        logger: Logger,
    ): PortalKitConfiguration = initialize(
        app, isDebug, appAdapterResolver, marusiaHostResolver, configuration, searchHostResolver, logger
    )

    fun initialize(
        app: Application,
        isDebug: Boolean,
        appAdapterResolver: AppAdapterResolver,
        marusiaHostResolver: MarusiaHostResolver,
        configuration: PortalMailAppConfiguration,
        searchHostResolver: SearchHostResolver,
        logger: Logger,
    ): PortalKitConfiguration = object : PortalKitConfiguration {
        // Looked up in the app's resources on every access rather than cached.
        override val defaultAppId: String get() = app.getString(R.string.mail_app_adapter_id)

        override val startAppId: String get() = ""

        override val primaryAppIds: List<String> get() = emptyList()

        override val pinnedAppIds: List<String> get() = emptyList()

        override val hiddenAppIds: List<String> get() = emptyList()

        // Each read calls resolveAdapter again and builds a new list, so edits to a returned list
        // are not kept.
        override val adapters: MutableList<AppAdapter>
            get() = mutableListOf(
                MailAppAdapter(app),
                appAdapterResolver.resolveAdapter(),
                CalendarAppAdapter(configuration.calendarConfig),
                MoreTabAppAdapter()
            )

        override val tabLimit: Int get() = 0
    }
}
