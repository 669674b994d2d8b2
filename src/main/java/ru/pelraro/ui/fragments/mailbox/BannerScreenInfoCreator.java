/*
 * Builds BannerOnScreenInfo objects stamped with the current time. For a server carousel provider
 * it sets a threshold of 60, and the default creator sets 100. Any other banner keeps the
 * threshold that BannerOnScreenInfo starts with.
 */
package ru.pelraro.ui.fragments.mailbox;

import ru.pelraro.data.entities.AdsProvider;
import ru.pelraro.data.entities.AdvertisingBanner;

public class BannerScreenInfoCreator {

    public BannerOnScreenInfo createForBanner(AdvertisingBanner advertisingBanner) {
        BannerOnScreenInfo bannerOnScreenInfo = new BannerOnScreenInfo(System.currentTimeMillis());
        // A null banner still gets a timestamped info object, just without a threshold set here.
        if (advertisingBanner == null) {
            return bannerOnScreenInfo;
        }
        AdsProvider provider = advertisingBanner.getCurrentProvider();
        if (provider != null && provider.getType() == AdsProvider.Type.RB_SERVER_CAROUSEL) {
            bannerOnScreenInfo.setThreshold(60);
        }
        return bannerOnScreenInfo;
    }

    public BannerOnScreenInfo createDefault() {
        BannerOnScreenInfo bannerOnScreenInfo = new BannerOnScreenInfo(System.currentTimeMillis());
        bannerOnScreenInfo.setThreshold(100);
        return bannerOnScreenInfo;
    }
}
