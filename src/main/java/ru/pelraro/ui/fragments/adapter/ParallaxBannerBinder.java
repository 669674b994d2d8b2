/*
 * Binds a parallax ad banner into its list holder, building on AbstractBannerBinder. initPipelines
 * creates the content provider once per binder and registers it under the parallax holder class,
 * then reattaches the image click listener on each call. Binding runs the base bind and then
 * clears the shown image, and preloadImages fetches images for both orientations. A click reports
 * the banner click through the holder's listener, then opens the provider's tracking link in a
 * custom tab.
 */
package ru.pelraro.ui.fragments.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import ru.pelraro.data.entities.AdLocation;
import ru.pelraro.data.entities.AdsProvider;
import ru.pelraro.data.entities.AdvertisingBanner;
import ru.pelraro.logic.content.TrackAction;
import ru.pelraro.ui.fragments.mailbox.GlideImagePreLoader;
import ru.pelraro.webcomponent.chrometabs.CustomTab;

public class ParallaxBannerBinder extends AbstractBannerBinder {

    private boolean pipelinesInitialized;

    private GlideImagePreLoader imagePreLoader;

    private ParallaxBannerContentProvider contentProvider;

    ParallaxBannerBinder(Context context, AdvertisingBanner banner, AdLocation.Type position) {
        super(context, banner, position);
        imagePreLoader = new GlideImagePreLoader(context);
    }

    @Override
    protected void initPipelines() {
        if (!pipelinesInitialized) {
            initContentProvider();
            pipelinesInitialized = true;
        }
        // Runs on every call, not only the first, so the listener goes on whatever holder
        // getHolder returns at that time.
        initClickListener();
    }

    @Override
    public void bind(final BannersAdapter.BannerHolder holder) {
        // The cast throws ClassCastException for any other holder type.
        bindHolder((BannersAdapter.ParallaxBannerHolder) holder);
    }

    public void bindHolder(BannersAdapter.ParallaxBannerHolder holder) {
        super.bind(holder);
        if (contentProvider != null) {
            contentProvider.clearImage(holder);
        }
    }

    private void initContentProvider() {
        contentProvider = ParallaxBannerContentProvider.create(getContext(), getBanner());
        getContentProviders().put(BannersAdapter.ParallaxBannerHolder.class, contentProvider);
    }

    private void initClickListener() {
        ((BannersAdapter.ParallaxBannerHolder) getHolder()).parallaxView.setOnClickListener(new ImageClickListener());
    }

    @Override
    void preloadImages() {
        // Both orientations are fetched so either image is ready after a rotation. With no current
        // provider, nothing is preloaded.
        AdsProvider provider = getBanner().getCurrentProvider();
        if (provider != null) {
            if (provider.getParallaxPortraitImage() != null) {
                imagePreLoader.preload(provider.getParallaxPortraitImage().getUrl());
            }
            if (provider.getParallaxLandscapeImage() != null) {
                imagePreLoader.preload(provider.getParallaxLandscapeImage().getUrl());
            }
        }
    }

    @Override
    protected String describeState() {
        return "ParallaxBannerBinder{" +
                "mPipelinesHasBeenInitialized=" + pipelinesInitialized +
                '}';
    }

    private class ImageClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            BannersAdapter.ParallaxBannerHolder holder = (BannersAdapter.ParallaxBannerHolder) getHolder();
            if (holder != null) {
                TrackAction trackAction = new TrackAction(getBanner().getCurrentProvider(), ActionType.ON_BANNER_CLICK);
                holder.clickListener.onBannerClick(holder, trackAction);

                AdsProvider provider = getBanner().getCurrentProvider();
                if (provider != null) {
                    // FLAG_ACTIVITY_NEW_TASK lets the tab start from a non-activity context. The
                    // click is reported even without a provider, but the link opens only when
                    // there is one.
                    CustomTab customTab = new CustomTab(provider.getTrackLink()).withFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    customTab.launch(getContext());
                }

            }
        }
    }
}
