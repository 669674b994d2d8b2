/*
 * Adds a coloured-frame inset to a big banner holder. When the provider's stroke and background
 * colours differ and the frame thickness is positive, it widens the ad image's padding by the
 * frame size and moves the body container's bottom margin by the same amount. In every other case
 * bind leaves the holder unchanged.
 */
package ru.pelraro.ui.fragments.adapter.style;

import android.content.Context;
import android.graphics.Rect;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import java.util.Objects;

import ru.pelraro.data.entities.AdsProvider;
import ru.pelraro.data.entities.AdvertisingBanner;
import ru.pelraro.ui.fragments.adapter.BannersAdapter;
import ru.pelraro.utils.ViewUtils;

public class BannerWithPaddingStylist implements BannerStylist<BannersAdapter.BigBannerHolder> {

    private AdvertisingBanner banner;
    private Context context;

    public BannerWithPaddingStylist(AdvertisingBanner banner, Context context) {
        this.banner = banner;
        this.context = context;
    }

    public static BannerWithPaddingStylist create(AdvertisingBanner banner, Context context) {
        return new BannerWithPaddingStylist(banner, context);
    }

    @Override
    public void bind(BannersAdapter.BigBannerHolder holder) {
        final AdsProvider provider = banner.getCurrentProvider();
        AdsProviderWrapper providerWrapper = null;
        if (provider != null) {
            providerWrapper = new AdsProviderWrapper(context, provider);
        }
        // A null provider, equal colours or a thickness of zero or below all skip the frame
        // entirely.
        if (providerWrapper != null && !Objects.equals(providerWrapper.strokeColor(), providerWrapper.bgColor()) && providerWrapper.frameThicknessSize() > 0) {
            // paddingSize is the pixel value dpToPx returns for the frame thickness, and it is
            // used for both the padding and the margin.
            int paddingSize = ViewUtils.dpToPx(providerWrapper.frameThicknessSize(), context);
            Rect padding = ViewUtils.getPaddingRect(holder.getAdImage());
            // Rect.offset adds dx to left and right and dy to top and bottom. With a 4 px frame
            // and left 0, right 6, offset(4, 0) gives 4 and 10, so a side that is already wide
            // enough still grows. Once both sides reach at least 4, a later bind skips this block.
            if (padding.left < paddingSize || padding.right < paddingSize) {
                padding.offset(paddingSize, 0);
                ViewUtils.applyPadding(holder.getAdImage(), padding);
                RelativeLayout bodyContainer = holder.getBodyContainer();
                ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) bodyContainer.getLayoutParams();
                // The margin is added to rather than set, so it grows only when the guard above
                // passes.
                lp.bottomMargin += paddingSize;
                bodyContainer.setLayoutParams(lp);
            }
        }
    }
}
