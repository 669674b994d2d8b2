/*
 * Fills a static banner holder's subject, snippet and button text from the ad, then registers the
 * base view with the ad together with the views from getBannerViews. Subclasses can override
 * getBannerViews to register more views.
 */
package ru.pelraro.ui.fragments.adapter;

import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ru.pelraro.logic.content.InteractedMyTargetAd;

public class MyTargetBannerContentProvider<T extends BannersAdapter.StaticBannerHolder> implements BannerContentProvider {

	private final InteractedMyTargetAd ad;

	public MyTargetBannerContentProvider(InteractedMyTargetAd ad) {
		this.ad = ad;
	}

	@Override
	public void bindHolder(BannersAdapter.BannerHolder bannerHolder) {
		// The cast is unchecked; T erases to StaticBannerHolder, so a holder of any other class
		// throws ClassCastException here.
		fillHolder((T)bannerHolder);
	}

	public void fillHolder(T bannerHolder) {
		bannerHolder.subjectView.setText(ad.getTitle());
		bannerHolder.snippetView.setText(ad.getDescription());
		bannerHolder.installButton.setText(ad.getCtaTitle());
		List<View> views = getBannerViews(bannerHolder);
		ad.registerView(bannerHolder.baseView, views);
	}

	protected List<View> getBannerViews(T bannerHolder) {
		// A new mutable list is returned, so callers may add to it.
		return new ArrayList<>(Arrays.asList(
				bannerHolder.subjectView,
				bannerHolder.snippetView,
				bannerHolder.installButton,
				bannerHolder.baseView
		));
	}

}
