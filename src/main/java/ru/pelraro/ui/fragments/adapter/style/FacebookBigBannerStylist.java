/*
 * Styles the title of a big banner holder from the current provider. A highlighted ad label gets
 * inverse text on a badge background; otherwise it gets the plain advertisement colour and no
 * background. With no provider, bind changes nothing.
 */
package ru.pelraro.ui.fragments.adapter.style;

import android.content.Context;

import androidx.core.content.ContextCompat;

import com.my.mail.R;

import ru.pelraro.data.entities.AdsProvider;
import ru.pelraro.data.entities.AdvertisingBanner;
import ru.pelraro.ui.fragments.adapter.BannersAdapter;

public class FacebookBigBannerStylist implements BannerStylist<BannersAdapter.FacebookBigBannerHolder> {

    private final AdvertisingBanner banner;
    private final Context context;

    public static FacebookBigBannerStylist create(AdvertisingBanner banner, Context context) {
        return new FacebookBigBannerStylist(banner, context);
    }

    private FacebookBigBannerStylist(AdvertisingBanner banner, Context context) {
        this.banner = banner;
        this.context = context;
    }

    @Override
    public void bind(BannersAdapter.FacebookBigBannerHolder holder) {
        final AdsProvider provider = banner.getCurrentProvider();
        // With no current provider, the title keeps its existing colours and background.
        if (provider != null) {
            setAdApperance(holder, provider);
        }
    }

    private void setAdApperance(BannersAdapter.FacebookBigBannerHolder holder, AdsProvider provider) {
        // The else branch clears the background, so a holder that last showed a highlighted label
        // does not keep the badge.
        if (provider.isAdLabelHighlighted()) {
            holder.titleText.setTextColor(ContextCompat.getColor(context, R.color.text_inverse));
            holder.titleText.setBackground(context.getResources().getDrawable(R.drawable.google_ad_bage_bg));
        } else {
            holder.titleText.setTextColor(ContextCompat.getColor(context, R.color.big_ad_banner_advertisement_text));
            holder.titleText.setBackground(null);
        }
    }
}
