package ru.pelraro.logic.content;

/**
 * Tells whether a mail feature is enabled for the current account.
 */
public interface FeatureChecker {

	<P> boolean isFeatureEnabled(MailFeature<P> key, P... params);

	default <P> boolean isEnabled(MailFeature<P> key, P... params) {
		return isFeatureEnabled(key, params);
	}
}
