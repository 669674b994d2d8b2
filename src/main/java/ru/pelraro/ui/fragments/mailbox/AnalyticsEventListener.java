package ru.pelraro.ui.fragments.mailbox;

import java.io.Serializable;

/**
 * Remembers, for each kind of event, the message it was last reported for, so that an event is
 * reported once for each message it happens in.
 */
public interface AnalyticsEventListener extends Serializable {

	void onAnalyticsEvent(AnalyticEventId eventId, AnalyticEvent analyticEvent, String messageId);

	void resetAnalyticsEventState(AnalyticEventId eventId, String messageId);

	boolean isEventHappened(AnalyticEventId eventId, String mailMessageId);
}
