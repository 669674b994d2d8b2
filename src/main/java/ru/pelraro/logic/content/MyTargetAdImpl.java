/*
 * Adapts a loaded myTarget native ad to the app's ad interface. The constructor reads the ad's
 * promo banner once, and every text, rating and image getter answers from that banner.
 * registerView goes to the ad itself, so the SDK sees the views the banner is shown in. An icon or
 * image that is missing gives a null URL.
 */
package ru.pelraro.logic.content;

import android.view.View;

import com.my.target.common.models.ImageData;
import com.my.target.nativeads.NativeAd;
import com.my.target.nativeads.banners.NativePromoBanner;

import java.util.List;

import ru.pelraro.imageloader.ImageDownloader;
import ru.pelraro.imageloader.downloader.AvatarDownloader;

/**
 * Wraps a loaded myTarget native ad: the texts and images come from its promo banner, the views
 * are registered with the ad itself.
 */
public class MyTargetAdImpl implements InteractedMyTargetAd {

    private final NativeAd nativeAd;
    private final NativePromoBanner banner;
    /**
     * One downloader is made for each wrapper, and every getAvatarDownloader call returns that
     * same instance.
     */
    private final ImageDownloader avatarDownloader = new AvatarDownloader();

    private MyTargetAdImpl(NativeAd nativeAd) {
        this.nativeAd = nativeAd;
        // The banner reference is taken once, so the getters keep reading this banner object even
        // if the ad hands out another one later.
        this.banner = nativeAd.getBanner();
    }

    /**
     * The ad must be loaded: its banner is read here.
     */
    public static MyTargetAdImpl from(NativeAd nativeAd) {
        return new MyTargetAdImpl(nativeAd);
    }

    @Override
    public String getTitle() {
        return banner.getTitle();
    }

    @Override
    public String getDescription() {
        return banner.getDescription();
    }

    @Override
    public double getRating() {
        return banner.getRating();
    }

    @Override
    public String getIconUrl() {
        return urlOf(banner.getIcon());
    }

    @Override
    public String getImageUrl() {
        return urlOf(banner.getImage());
    }

    @Override
    public ImageDownloader getAvatarDownloader() {
        return avatarDownloader;
    }

    @Override
    public String getCtaTitle() {
        return banner.getCtaText();
    }

    /**
     * The container and its clickable views go to the ad, not to the banner, because registration
     * is done on the NativeAd.
     */
    @Override
    public void registerView(View container, List<View> clickableViews) {
        nativeAd.registerView(container, clickableViews);
    }

    /**
     * A banner with no icon or image gives null here instead of throwing on getUrl.
     */
    private static String urlOf(ImageData image) {
        return image == null ? null : image.getUrl();
    }
}
