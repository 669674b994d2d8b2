package ru.pelraro.portal.app.adapter.web.config

import java.util.regex.Pattern

/**
 * @property urlPattern regex for matching url to decide track events
 * @property isTrackingEnabled true when events should be tracked
 * @property eventsPrefix url prefix of tracked events
 */
public interface WebViewEventsConfig {
    public val urlPattern: Pattern
    public val isTrackingEnabled: Boolean
    public val eventsPrefix: String
}
