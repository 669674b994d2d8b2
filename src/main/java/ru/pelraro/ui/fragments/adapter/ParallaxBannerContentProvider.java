/*
 * Fills a parallax banner holder: it picks the image for the current screen orientation, loads it
 * through the located image loader, and sizes the parallax area as a number of mail list rows.
 * While an image loads, progress views show and the parallax view is hidden; the view fades in
 * once the bitmap arrives. The last loaded URL is kept in the holder's extras, so rebinding the
 * same image skips a reload unless the image view was emptied, which clearImage does.
 */
package ru.pelraro.ui.fragments.adapter;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;

import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.transition.Transition;

import ru.pelraro.data.entities.AdsParallaxImage;
import ru.pelraro.data.entities.AdvertisingBanner;
import ru.pelraro.imageloader.BaseBitmapDownloadedCallback;
import ru.pelraro.imageloader.ImageLoader;
import ru.pelraro.imageloader.ImageLoaderRepository;
import ru.pelraro.ui.fragments.settings.BaseSettingsActivity;
import ru.pelraro.ui.fragments.view.MailItemBuilder;
import ru.pelraro.utils.Locator;

public class ParallaxBannerContentProvider implements BannerContentProvider {

    private Context context;
    private AdvertisingBanner banner;
    /**
     * Row heights are measured on first use; zero means not yet measured.
     */
    private int regularHeight;
    private int compactHeight;
    private ImageLoader imageLoader;

    private ParallaxBannerContentProvider(Context context, AdvertisingBanner banner) {
        this.context = context;
        this.banner = banner;
        imageLoader = Locator.from(context).locate(ImageLoaderRepository.class).getDefaultImageLoader();
    }

    public static ParallaxBannerContentProvider create(Context context, AdvertisingBanner banner) {
        return new ParallaxBannerContentProvider(context, banner);
    }

    public void clearImage(BannersAdapter.ParallaxBannerHolder holder) {
        // Cancels any pending load for the view before dropping the drawable. The empty drawable
        // then forces the next bind to reload, even for the same URL.
        imageLoader.clearView(holder.parallaxImage);
        holder.parallaxImage.setImageDrawable(null);
    }

    @Override
    public void bindContent(BannersAdapter.BannerHolder holder) {
        bind ((BannersAdapter.ParallaxBannerHolder) holder);
    }

    public void bind(BannersAdapter.ParallaxBannerHolder holder) {

        AdsParallaxImage parallaxImage = getParallaxImage();

        String lastImageUrl = holder.getExtras().getString("last_image_url");
        if (parallaxImage != null && parallaxImage.getUrl() != null) {
            // Loads when the URL changed or the view has no drawable, for example the same URL
            // after clearImage. The URL is stored before the load starts.
            if (!parallaxImage.getUrl().equals(lastImageUrl) || holder.parallaxImage.getDrawable() == null) {
                holder.getExtras().putString("last_image_url", parallaxImage.getUrl());
                showLoading(holder);
                imageLoader.loadBitmapWithOptions(parallaxImage.getUrl(), new BaseBitmapDownloadedCallback(holder.parallaxImage) {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        showBitmap(resource, transition);
                    }

                    @Override
                    public void showBitmap(Bitmap bitmap, Transition<? super Bitmap> transition) {
                        // Progress is hidden and the fade-in started before the base class shows
                        // the bitmap.
                        ParallaxBannerContentProvider.this.showImage(holder);
                        super.showBitmap(bitmap, transition);
                    }
                }, new RequestOptions(), context, null);
            }
        } else {
            // With no image or URL for this orientation the view is left empty; height and close
            // button are still set below.
            holder.parallaxImage.setImageDrawable(null);
        }

        holder.parallaxView.setParallaxHeight(getParallaxHeight(LayoutInflater.from(holder.parallaxImage.getContext())));
        holder.closeButton.setVisibility(getCloseVisibility());
    }

    private int getCloseVisibility() {
        return banner.canBeClosedAlt() ? View.VISIBLE : View.GONE;
    }

    private int getParallaxHeight(LayoutInflater inflater) {
        // Measures both row variants together. If the measured height is zero, measuring repeats
        // on each call.
        if (compactHeight == 0) {
            compactHeight = measureHeight(buildMeasureView(true));
            regularHeight = measureHeight(buildMeasureView(false));
        }

        int places;
        int height;
        // With snippets off, the height comes from the row built without a snippet; otherwise it
        // comes from the row built with one. For example, 3 places with 72 px rows give a 216 px
        // area.
        if (isCompatMode()) {
            places = banner.getParallaxCompatPlaces();
            height = regularHeight;
        } else {
            places = banner.getParallaxPlaces();
            height = compactHeight;
        }
        return places * height;
    }

    private View buildMeasureView(boolean isCompact) {
        MailItemBuilder mailItemBuilder = new MailItemBuilder(context).withMainLayout();
        if (isCompact) {
            mailItemBuilder.withSnippet();
        }
        return mailItemBuilder.build();
    }

    private boolean isCompatMode() {
        return !BaseSettingsActivity.isSnippetEnabled(context);
    }

    private int measureHeight(View view) {
        // UNSPECIFIED on both axes lets the view report its natural size with no parent limits.
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        return view.getMeasuredHeight();
    }

    private void showLoading(BannersAdapter.ParallaxBannerHolder holder) {
        holder.progressLabel.setVisibility(View.VISIBLE);
        holder.parallaxProgress.setVisibility(View.VISIBLE);
        holder.parallaxView.setVisibility(View.INVISIBLE);
    }

    private void showImage(BannersAdapter.ParallaxBannerHolder holder) {
        holder.progressLabel.setVisibility(View.INVISIBLE);
        holder.parallaxProgress.setVisibility(View.INVISIBLE);
        holder.parallaxView.setAlpha(0f);
        holder.parallaxView.setVisibility(View.VISIBLE);
        // Starts from the alpha of 0 set just above and fades to full over 1000 ms.
        holder.parallaxView.animate().alpha(1f).setDuration(1000).start();
    }

    private AdsParallaxImage getParallaxImage() {
        Configuration configuration = context.getResources().getConfiguration();
        // Any orientation other than portrait uses the landscape image. The banner must have a
        // current provider, or this throws NullPointerException.
        if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            return banner.getCurrentProvider().getParallaxPortraitImage();
        } else {
            return banner.getCurrentProvider().getParallaxLandscapeImage();
        }
    }


}
