/*
 * Log evaluator that names a banner's ad type for analytics.
 */
package ru.pelraro.ui.fragments.mailbox;

import ru.pelraro.analytics.LogEvaluator;
import ru.pelraro.data.entities.AdvertisingBanner;

public class AdTypeFromBannerEvaluator implements LogEvaluator {

	@Override
	public String evaluate(Object o) {
		// Input that is not an AdvertisingBanner makes this cast throw ClassCastException.
		return describeBannerType((AdvertisingBanner) o);
	}

	@Override
	public boolean abort() {
		return false;
	}

	public String describeBannerType(AdvertisingBanner advertisingBanner) {
		// Stays empty when there is no current provider; otherwise it is the type's toString,
		// lowercased with the default locale.
		String adType = "";
		if (advertisingBanner.getCurrentProvider() != null) {
			adType = advertisingBanner.getCurrentProvider().getBannerType().toString().toLowerCase();
		}
		return adType;
	}
}
