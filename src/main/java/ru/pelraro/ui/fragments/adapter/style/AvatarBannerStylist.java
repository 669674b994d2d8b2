/*
 * Styles an avatar banner holder by loading the banner's image into its avatar view. The image URL
 * comes from setImageUrl and defaults to an empty string. The downloader is chosen from the
 * banner's current provider type, and each bind call starts a new load.
 */
package ru.pelraro.ui.fragments.adapter.style;

import android.content.Context;

import com.my.mail.R;

import ru.pelraro.data.entities.AdsProvider;
import ru.pelraro.data.entities.AdvertisingBanner;
import ru.pelraro.imageloader.BaseBitmapDownloadedCallback;
import ru.pelraro.imageloader.ImageLoader;
import ru.pelraro.imageloader.ImageLoaderRepository;
import ru.pelraro.ui.fragments.adapter.BannersAdapter;
import ru.pelraro.utils.Locator;

public class AvatarBannerStylist implements BannerStylist<BannersAdapter.AvatarHolder> {

    private final AdvertisingBanner banner;

    /**
     * Set through setImageUrl before bind; otherwise the empty default is passed to the loader.
     */
    private String imageUrl = "";


    private AvatarBannerStylist(AdvertisingBanner banner) {
        this.banner = banner;
    }

    /**
     * Chainable: create(banner).setImageUrl(url) returns the same instance, ready for bind.
     */
    public static AvatarBannerStylist create(AdvertisingBanner banner) {
        return new AvatarBannerStylist(banner);
    }

    public AvatarBannerStylist setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
        return this;
    }

    @Override
    public void bind(BannersAdapter.AvatarHolder holder) {
        loadAvatar(holder);
    }

    private void loadAvatar(BannersAdapter.AvatarHolder holder) {
        Context context = holder.itemView.getContext();
        // The loader is located from the holder's context at each bind, not stored in the stylist.
        ImageLoaderRepository imageLoaderRepo = Locator.from(context).locate(ImageLoaderRepository.class);
        ImageLoader imageLoader = imageLoaderRepo.getDefaultImageLoader();
        BaseBitmapDownloadedCallback imageLoaderCallback = new BaseBitmapDownloadedCallback(holder.avatarView);
        imageLoaderCallback.setCornerRadius(R.drawable.avatar_ad);
        // The avatar view's current height is passed as the size argument, and the provider type
        // supplies the downloader used for this URL.
        imageLoader.loadWithDownloader(context, imageLoaderCallback, imageUrl, holder.avatarView.getHeight(), getProvider().getType().getAvatarDownloader(), null);
    }

    private AdsProvider getProvider() {
        return  banner.getCurrentProvider();
    }


}
