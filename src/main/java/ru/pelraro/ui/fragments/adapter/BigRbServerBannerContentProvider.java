/*
 * Fills a big banner holder from a MyTargetAd: it shows the rating only when it is 0 or more,
 * hides the error text, and loads the icon and the main image through the ad's downloader. The
 * snippet shows the title only when the description is empty.
 */
package ru.pelraro.ui.fragments.adapter;

import android.text.TextUtils;
import android.view.View;

import ru.pelraro.logic.content.MyTargetAd;

class BigRbServerBannerContentProvider<T extends MyTargetAd> extends
		BigBannerContentProvider<BannersAdapter.RbServerBigBannerHolder> {
	private final T ad;

	protected BigRbServerBannerContentProvider(T ad) {
		this.ad = ad;
	}

	@Override
	public void bindHolder(BannersAdapter.RbServerBigBannerHolder holder) {
		// Example: a rating of -1 hides the bar, and a rating of 4.5 shows 4.5 stars.
		if (getAd().getRating() >= 0) {
			holder.ratingBar.setRating((float) getAd().getRating());
			holder.ratingBar.setVisibility(View.VISIBLE);
		} else {
			holder.ratingBar.setVisibility(View.GONE);
		}

		holder.getErrorText().setVisibility(View.GONE);
		loadAvatar(holder.adIcon, getAd().getIconUrl(), getAd().getAvatarDownloader());

		if (TextUtils.isEmpty(getAd().getDescription())) {
			// When the description is not empty the snippet text is not set here.
			holder.snippetView.setText(getAd().getTitle());
		}

		// The main image uses the avatar downloader, the same one used for the icon.
		loadBannerImage(holder.adImage, getAd().getImageUrl(), holder.getErrorText(), getAd().getAvatarDownloader());
	}

	protected T getAd() {
		return ad;
	}
}
