/*
 * Adapts a Configuration to the PortalMailAppConfiguration interface by building one nested
 * wrapper per section, and every wrapper holds the same Configuration. The outer class creates one
 * instance of each wrapper from its constructor argument. Only the calendar section is exposed as
 * an override.
 */
package ru.pelraro.setup

import ru.pelraro.config.Configuration
import ru.pelraro.portal.kit.config.PortalMailAppConfiguration

class PortalMailAppConfigurationImpl(config: Configuration) : PortalMailAppConfiguration {
    class GeneralConfigurationImpl(private val config: Configuration) : PortalMailAppConfiguration.GeneralConfiguration

    class WebViewConfigurationImpl(private val config: Configuration) : PortalMailAppConfiguration.WebViewConfiguration

    class CalendarConfigurationImpl(private val config: Configuration) : PortalMailAppConfiguration.CalendarConfiguration {
        /**
         * Because this is a getter rather than a stored value, the URL is read from
         * calendarTodoConfig on every access. A null calendarUrl comes back as an empty string.
         */
        override val url: String get() = config.calendarTodoConfig.calendarUrl.orEmpty()
    }

    class TodoConfigurationImpl(private val config: Configuration) : PortalMailAppConfiguration.TodoConfiguration

    class MarusiaConfigurationImpl(private val config: Configuration) : PortalMailAppConfiguration.MarusiaConfiguration

    class PulseConfigurationImpl(private val config: Configuration) : PortalMailAppConfiguration.PulseConfiguration

    class CloudConfigurationImpl(private val config: Configuration) : PortalMailAppConfiguration.CloudConfiguration

    class SearchConfigImpl(private val config: Configuration) : PortalMailAppConfiguration.SearchConfiguration

    private val generalConfig = GeneralConfigurationImpl(config)

    private val webViewConfig = WebViewConfigurationImpl(config)

    /**
     * The property type is inferred as CalendarConfigurationImpl, which is a subtype of the
     * calendar type the interface declares.
     */
    override val calendarConfig = CalendarConfigurationImpl(config)

    private val todoConfig = TodoConfigurationImpl(config)

    private val marusiaConfig = MarusiaConfigurationImpl(config)

    private val pulseConfig = PulseConfigurationImpl(config)

    private val cloudConfig = CloudConfigurationImpl(config)

    private val searchConfigImpl = SearchConfigImpl(config)
}
