package ru.pelraro.ui.fragments.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.my.mail.R;

import java.lang.ref.WeakReference;

import ru.pelraro.data.entities.AdLocation;
import ru.pelraro.data.entities.AdsProvider;
import ru.pelraro.data.entities.AdvertisingBanner;
import ru.pelraro.logic.content.TrackAction;
import ru.pelraro.ui.fragments.adapter.style.AvatarBannerStylist;
import ru.pelraro.ui.fragments.adapter.style.BannerWithAdLabelStylist;
import ru.pelraro.ui.fragments.adapter.style.BannerWithPaddingStylist;
import ru.pelraro.ui.fragments.adapter.style.DefaultBannerStylist;
import ru.pelraro.ui.fragments.mailbox.GlideImagePreLoader;
import ru.pelraro.webcomponent.chrometabs.CustomTab;

/**
 * Binds a banner of the mail service's own ad server into a static banner holder. The texts,
 * icon and link are the provider's own (from the database), so there is nothing to load from an
 * outside SDK: the content is there as soon as the banner is.
 */
public class PubNativeBannerBinder extends AbstractBannerBinder {

    /**
     * Held weakly, so the binder does not keep a finished activity alive.
     */
    private final WeakReference<Activity> activityRef;
    private final GlideImagePreLoader imagePreLoader;
    private boolean pipelinesInitialized;

    PubNativeBannerBinder(Context context, Activity activity, AdvertisingBanner banner, AdLocation.Type type) {
        super(context, banner, type);
        activityRef = new WeakReference<>(activity);
        imagePreLoader = new GlideImagePreLoader(context);
    }

    @Override
    protected void initPipelines() {
        if (pipelinesInitialized) {
            return;
        }
        pipelinesInitialized = true;
        AdsProvider provider = getBanner().getCurrentProvider();
        View.OnClickListener clickListener = new BannerClickListener();
        getStylists()
                .add(BannersAdapter.StaticBannerHolder.class, DefaultBannerStylist.create(getBanner(), getContext()))
                .add(BannersAdapter.AvatarHolder.class, AvatarBannerStylist.create(getBanner())
                        .setImageUrl(provider == null ? null : provider.getIconUrl()))
                .add(BannersAdapter.BannerWithAdLabel.class, BannerWithAdLabelStylist.create(getBanner(), getContext()))
                .add(BannersAdapter.BigBannerHolder.class, BannerWithPaddingStylist.create(getBanner(), getContext()));
        getContentProviders()
                .put(BannersAdapter.StaticBannerHolder.class, PbNativeBannerContentProvider.create(getBanner())
                        .setDefaultCtaTitle(getContext().getString(R.string.read_more))
                        .setClickListener(clickListener))
                .put(BannersAdapter.AvatarHolder.class, new PbNativeAvatarBannerContentProvider(clickListener));
    }

    @Override
    void preloadImages() {
        AdsProvider provider = getBanner().getCurrentProvider();
        if (provider != null) {
            if (!TextUtils.isEmpty(provider.getIconUrl())) {
                imagePreLoader.preload(provider.getIconUrl());
            }
            if (!TextUtils.isEmpty(provider.getImageUrl())) {
                imagePreLoader.preload(provider.getImageUrl());
            }
        }
    }

    @Override
    protected String describeState() {
        return "PubNativeBannerBinder{" +
                "pipelinesInitialized=" + pipelinesInitialized +
                '}';
    }

    /**
     * Tracks the click through the holder's listener and opens the provider's link, from the
     * activity while it is alive, else from the context as a new task.
     */
    private class BannerClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            BannersAdapter.BannerHolder holder = getHolder();
            if (holder == null) {
                return;
            }
            AdsProvider provider = getBanner().getCurrentProvider();
            holder.clickListener.onBannerClick(holder, new TrackAction(provider, ActionType.ON_BANNER_CLICK));
            if (provider != null && !TextUtils.isEmpty(provider.getTrackLink())) {
                Activity activity = activityRef.get();
                if (activity != null) {
                    new CustomTab(provider.getTrackLink()).launch(activity);
                } else {
                    new CustomTab(provider.getTrackLink()).withFlags(Intent.FLAG_ACTIVITY_NEW_TASK).launch(getContext());
                }
            }
        }
    }
}
