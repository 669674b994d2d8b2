/*
 * Avatar-banner content provider that registers the avatar view with the ad, in addition to the
 * standard banner views.
 */
package ru.pelraro.ui.fragments.adapter;

import android.view.View;

import java.util.Arrays;
import java.util.List;

import ru.pelraro.logic.content.InteractedMyTargetAd;
import ru.pelraro.utils.ArrayUtils;

public class MyTargetAvatarBannerContentProvider extends MyTargetBannerContentProvider<BannersAdapter.AvatarHolder> {


	public MyTargetAvatarBannerContentProvider(InteractedMyTargetAd ad) {
		super(ad);
	}

	@Override
	protected List<View> getBannerViews(BannersAdapter.AvatarHolder bannerHolder) {
		List<View> bannerViews = super.getBannerViews(bannerHolder);
		// Returns a new fixed-size list with the avatar view appended after the base views.
		return Arrays.asList(ArrayUtils.concat(bannerViews.toArray(new View[bannerViews.size()]), new View[]{bannerHolder.avatarView}));
	}

}
