/*
 * Binds an InteractedMyTargetAd like the base provider does and then registers the banner's views
 * with the ad as its clickable area.
 */
package ru.pelraro.ui.fragments.adapter;

import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;

import ru.pelraro.logic.content.InteractedMyTargetAd;

public class BigMyTargetBannerContentProvider extends BigRbServerBannerContentProvider<InteractedMyTargetAd> {

	/**
	 * The private constructor makes create the only way to build an instance.
	 */
	private BigMyTargetBannerContentProvider(InteractedMyTargetAd ad) {
		super(ad);
	}

	public static BigMyTargetBannerContentProvider create(InteractedMyTargetAd ad) {
		return new BigMyTargetBannerContentProvider(ad);
	}

	@Override
	public void bindHolder(BannersAdapter.RbServerBigBannerHolder holder) {
		super.bindHolder(holder);

		// Subject, snippet, install button, icon, image and the base view itself all count as
		// clickable for the ad.
		ArrayList<View> clickableViews =
				new ArrayList<>(Arrays.asList(holder.subjectView, holder.snippetView, holder.installButton, holder.adIcon, holder.adImage, holder.baseView));

		getAd().registerView(holder.baseView, clickableViews);
	}
}
