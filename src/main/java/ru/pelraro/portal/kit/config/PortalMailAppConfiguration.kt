package ru.pelraro.portal.kit.config

/**
 * Groups per-feature configuration interfaces. None declares members.
 */
interface PortalMailAppConfiguration {

    interface GeneralConfiguration

    interface WebViewConfiguration

    interface CalendarConfiguration

    interface TodoConfiguration

    interface MarusiaConfiguration

    interface PulseConfiguration

    interface CloudConfiguration

    interface SearchConfiguration

}
