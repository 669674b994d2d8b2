package ru.pelraro.portal.kit.config

/**
 * Groups per-feature configuration interfaces: the portal's web apps read their sections.
 */
interface PortalMailAppConfiguration {

    val calendarConfig: CalendarConfiguration

    interface GeneralConfiguration

    interface WebViewConfiguration

    interface CalendarConfiguration {
        /** The address of the calendar's page. */
        val url: String
    }

    interface TodoConfiguration

    interface MarusiaConfiguration

    interface PulseConfiguration

    interface CloudConfiguration

    interface SearchConfiguration

}
