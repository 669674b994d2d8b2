/*
 * Log evaluator that labels a banner holder "parallax" if it is a ParallaxBannerHolder and returns
 * an empty string for anything else, including null.
 */
package ru.pelraro.ui.fragments.mailbox;

import ru.pelraro.analytics.LogEvaluator;
import ru.pelraro.ui.fragments.adapter.BannersAdapter;

public class AdTypeFromHolderEvaluator implements LogEvaluator {

	@Override
	public String evaluate(Object o) {
		// Input must be a BannerHolder or null; any other object makes the cast throw
		// ClassCastException.
		return describeHolderType((BannersAdapter.BannerHolder) o);
	}

	@Override
	public boolean abort() {
		return false;
	}

	public String describeHolderType(BannersAdapter.BannerHolder holder) {
		return holder instanceof BannersAdapter.ParallaxBannerHolder ? "parallax" : "";
	}

}
