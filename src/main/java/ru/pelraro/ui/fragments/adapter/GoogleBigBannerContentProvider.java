/*
 * Fills a large Google banner holder from a native ad decorator with the star rating, icon, main
 * image, age label, vote count, store name and snippet text. It shows either the media view or the
 * still image, depending on whether the ad has video. withAvatarDownloader sets the downloader
 * that bindContent passes to both image loaders, and until it is called that downloader is null.
 * After the views are filled, the decorator is handed this object, and bind registers the rating,
 * image and store views with the ad view and hides the rating bar and vote count.
 */
package ru.pelraro.ui.fragments.adapter;

import android.text.TextUtils;
import android.view.View;

import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import java.util.Locale;

import ru.pelraro.data.entities.AdvertisingBanner;
import ru.pelraro.imageloader.ImageDownloader;
import ru.pelraro.ui.fragments.adapter.google.GoogleAdDecorator;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.utils.ViewUtils;

@LogConfig(logLevel = Level.D, logTag = "GoogleBannerBinder")
public class GoogleBigBannerContentProvider extends BigBannerContentProvider<BannersAdapter.GoogleBigBannerHolder>
        implements GoogleAdDecorator.UnifiedHolderBinder<BannersAdapter.GoogleBigBannerHolder> {

    private final static Log LOG = Log.getLog(GoogleBigBannerContentProvider.class);

    private final GoogleAdDecorator adDecorator;

    private ImageDownloader imageDownloader;

    public static GoogleBigBannerContentProvider create(GoogleAdDecorator decorator) {
        return new GoogleBigBannerContentProvider(decorator);
    }

    private GoogleBigBannerContentProvider(GoogleAdDecorator adDecorator) {
        this.adDecorator = adDecorator;
    }

    public GoogleBigBannerContentProvider withAvatarDownloader(AdvertisingBanner banner) {
        // The downloader comes from the type of the banner's current provider.
        this.imageDownloader = banner.getCurrentProvider().getType().getAvatarDownloader();
        return this;
    }

    @Override
    public void bindContent(BannersAdapter.GoogleBigBannerHolder holder) {
        Double score = adDecorator.getStarRating();
        // When the ad has no rating, INVISIBLE rather than GONE keeps the rating bar's space in
        // the layout.
        if (score != null) {
            holder.ratingBar.setRating(score.floatValue());
            holder.ratingBar.setVisibility(View.VISIBLE);
        } else {
            holder.ratingBar.setVisibility(View.INVISIBLE);
        }
        holder.getErrorText().setVisibility(View.GONE);
        final String avatarUrl = adDecorator.getIconUri() != null
                ? adDecorator.getIconUri().toString() : null;
        loadAvatar(holder.adIcon, avatarUrl, imageDownloader);
        loadBannerImage(holder.adImage, getImageUrl(), holder.getErrorText(), imageDownloader);
        // An ad without a body shows its headline in the snippet view; otherwise this method
        // leaves the snippet text unchanged.
        if (TextUtils.isEmpty(adDecorator.getBody())) {
            holder.snippetView.setText(adDecorator.getHeadline());
        }
        // The age label is shown only when the ad has one.
        if (!TextUtils.isEmpty(adDecorator.getAge())) {
            holder.ageRestriction.setVisibility(View.VISIBLE);
            holder.ageRestriction.setText(adDecorator.getAge());
        } else {
            holder.ageRestriction.setVisibility(View.GONE);
        }
        // Example: 1234 votes shows as "(1234)"; zero votes leaves the view's previous text in
        // place.
        if (adDecorator.getVotes() != 0) {
            holder.voteNumber.setText(String.format("(%d)", adDecorator.getVotes()));
        }
        final VideoController vc = adDecorator.getVideoController();
        if (vc.hasVideoContent()) {
            LOG.d(String.format(Locale.getDefault(), "Ad contains a %.2f:1 video asset.",
                    vc.getAspectRatio()));
            // A video ad gets lifecycle callbacks that only log playback start and end.
            vc.setVideoLifecycleCallbacks(new GoogleVideoController());
            holder.mediaView.setVisibility(View.VISIBLE);
            holder.adImage.setVisibility(View.GONE);
        } else {
            LOG.d("Ad does not contain a video content");
            holder.mediaView.setVisibility(View.GONE);
            holder.adImage.setVisibility(View.VISIBLE);
        }
        // Runs after the headline fallback, so a substituted headline is shortened too, with 90 as
        // the limit passed to ViewUtils.
        ViewUtils.ellipsizeText(holder.snippetView, 90);
        holder.appType.setText(adDecorator.getStore());
        adDecorator.bindNativeAd(holder, this);
    }

    /**
     * Uses the first image's URI, or null when the image list is null or empty.
     */
    private String getImageUrl() {
        return adDecorator.getImages() != null && adDecorator.getImages().size() > 0 ?
                adDecorator.getImages().get(0).getUri().toString() : null;
    }

    @Override
    public void bind(BannersAdapter.GoogleBigBannerHolder holder, UnifiedNativeAd nativeAd) {
        UnifiedNativeAdView adView = holder.googleAdView;
        adView.setStarRatingView(holder.ratingBar);
        adView.setImageView(holder.adImage);
        adView.setStoreView(holder.appType);
        holder.ratingBar.setVisibility(View.GONE);
        holder.voteNumber.setVisibility(View.GONE);
    }

    /**
     * Logs playback start and end, then defers to the default callbacks.
     */
    private static class GoogleVideoController extends VideoController.VideoLifecycleCallbacks {
        @Override
        public void onVideoStart() {
            LOG.d("Video playback is started.");
            super.onVideoStart();
        }

        @Override
        public void onVideoEnd() {
            LOG.d("Video playback is finished.");
            super.onVideoEnd();
        }
    }
}
