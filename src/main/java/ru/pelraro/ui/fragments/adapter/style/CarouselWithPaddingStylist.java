/*
 * Adds a coloured-frame inset to a carousel banner holder. When the provider's stroke and
 * background colours differ and the thickness is positive, it widens the cards content's padding
 * on all sides. It also raises both the body container's and the snippet view's bottom margins by
 * the frame size. Otherwise bind changes nothing.
 */
package ru.pelraro.ui.fragments.adapter.style;

import android.content.Context;
import android.graphics.Rect;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Objects;

import ru.pelraro.data.entities.AdsProvider;
import ru.pelraro.data.entities.AdvertisingBanner;
import ru.pelraro.ui.fragments.adapter.BannersAdapter;
import ru.pelraro.utils.ViewUtils;

public class CarouselWithPaddingStylist implements BannerStylist<BannersAdapter.RbServerCarouselBannerHolder> {

    private final AdvertisingBanner banner;
    private final Context context;

    public CarouselWithPaddingStylist(AdvertisingBanner banner, Context context) {
        this.banner = banner;
        this.context = context;
    }

    public static CarouselWithPaddingStylist create(AdvertisingBanner banner, Context context) {
        return new CarouselWithPaddingStylist(banner, context);
    }

    @Override
    public void bind(BannersAdapter.RbServerCarouselBannerHolder holder) {
        final AdsProvider provider = banner.getCurrentProvider();
        AdsProviderWrapper providerWrapper=null;
        if(provider != null) {
            providerWrapper = new AdsProviderWrapper(context, provider);
        }
        // A null provider, matching stroke and background colours, or a non-positive thickness
        // each leave the holder as it is.
        if (providerWrapper != null && !Objects.equals(providerWrapper.strokeColor(), providerWrapper.bgColor()) && providerWrapper.frameThicknessSize() > 0) {
            int paddingSize = ViewUtils.dpToPx(providerWrapper.frameThicknessSize(), context);
            Rect padding = ViewUtils.getPaddingRect(holder.getCardsContent());
            // Only left and right padding are tested, so top and bottom are not checked before
            // they grow.
            if (padding.left < paddingSize || padding.right < paddingSize) {
                // offset(p, p) adds p to all four sides. For example, padding 0, 2, 0, 2 with p =
                // 4 becomes 4, 6, 4, 6.
                padding.offset(paddingSize, paddingSize);
                ViewUtils.applyPadding(holder.getCardsContent(), padding);
                RelativeLayout bodyContainer = holder.getBodyContainer();
                ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) bodyContainer.getLayoutParams();
                // Added to the existing margin, so the amount accumulates only on binds where the
                // guard passes.
                lp.bottomMargin += paddingSize;
                bodyContainer.setLayoutParams(lp);

                TextView snippetTemplate = holder.snippetView;
                ViewGroup.MarginLayoutParams lpSnippet = (ViewGroup.MarginLayoutParams) snippetTemplate.getLayoutParams();
                // The snippet view gets the same extra bottom margin as the body container, which
                // keeps the two aligned.
                lpSnippet.bottomMargin += paddingSize;
                snippetTemplate.setLayoutParams(lpSnippet);

            }
        }

    }
}
