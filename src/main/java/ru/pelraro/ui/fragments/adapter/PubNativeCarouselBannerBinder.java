package ru.pelraro.ui.fragments.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.my.mail.R;

import java.lang.ref.WeakReference;

import ru.pelraro.data.entities.AdLocation;
import ru.pelraro.data.entities.AdsCard;
import ru.pelraro.data.entities.AdsProvider;
import ru.pelraro.data.entities.AdvertisingBanner;
import ru.pelraro.logic.content.TrackAction;
import ru.pelraro.logic.content.TrackModel;
import ru.pelraro.ui.fragments.adapter.style.CarouselWithPaddingStylist;
import ru.pelraro.ui.fragments.mailbox.GlideImagePreLoader;
import ru.pelraro.webcomponent.chrometabs.CustomTab;

/**
 * Binds a carousel banner of the mail service's own ad server: the provider's texts, icon and
 * cards, all from the database. A tap on the banner or on a card is tracked (as a banner or a card
 * click) and opens the provider's link; the disclaimer button shows the disclaimer, and the close
 * button closes the banner through the adapter's tracked close.
 */
public class PubNativeCarouselBannerBinder extends AbstractBannerBinder {

    /**
     * Held weakly, so the binder does not keep a finished activity alive.
     */
    private final WeakReference<Activity> activityRef;
    private final OnAdLoadCompleteListener onAdLoadCompleteListener;
    private final GlideImagePreLoader imagePreLoader;
    private boolean pipelinesInitialized;

    PubNativeCarouselBannerBinder(Context context, Activity activity, AdvertisingBanner banner, AdLocation.Type type,
                                  OnAdLoadCompleteListener onAdLoadCompleteListener) {
        super(context, banner, type);
        this.activityRef = new WeakReference<>(activity);
        this.onAdLoadCompleteListener = onAdLoadCompleteListener;
        this.imagePreLoader = new GlideImagePreLoader(context);
    }

    @Override
    protected void initPipelines() {
        if (pipelinesInitialized) {
            return;
        }
        pipelinesInitialized = true;
        getStylists()
                .add(BannersAdapter.RbServerCarouselBannerHolder.class, CarouselWithPaddingStylist.create(getBanner(), getContext()));
        getContentProviders()
                .put(BannersAdapter.StaticBannerHolder.class, PbNativeBannerContentProvider.create(getBanner())
                        .setDefaultCtaTitle(getContext().getString(R.string.read_more))
                        .setClickListener(new BannerClickListener()))
                .put(BannersAdapter.RbServerCarouselBannerHolder.class,
                        RbCarouselBannerContentProvider.create(getContext(), getBanner(), onAdLoadCompleteListener)
                                .setCardClickListener(new CardClickListener())
                                .setDisclaimerClickListener(new DisclaimerClickListener())
                                .setCloseClickListener(new CloseClickListener()));
    }

    @Override
    void preloadImages() {
        AdsProvider provider = getBanner().getCurrentProvider();
        if (provider == null) {
            return;
        }
        if (!TextUtils.isEmpty(provider.getIconUrl())) {
            imagePreLoader.preload(provider.getIconUrl());
        }
        if (provider.getCards() != null) {
            for (AdsCard card : provider.getCards()) {
                for (String url : card.getCardImages().values()) {
                    if (!TextUtils.isEmpty(url)) {
                        imagePreLoader.preload(url);
                    }
                }
            }
        }
    }

    @Override
    protected String describeState() {
        return "PubNativeCarouselBannerBinder{" +
                "pipelinesInitialized=" + pipelinesInitialized +
                '}';
    }

    private BannersAdapter.RbServerCarouselBannerHolder getCarouselHolder() {
        BannersAdapter.BannerHolder holder = getHolder();
        return holder instanceof BannersAdapter.RbServerCarouselBannerHolder
                ? (BannersAdapter.RbServerCarouselBannerHolder) holder : null;
    }

    /**
     * Tracks the click for the model (the provider for the banner, the card for a card) and opens
     * the provider's link, from the activity while it is alive, else from the context as a new
     * task.
     */
    private void onClick(TrackModel model, ActionType actionType) {
        BannersAdapter.BannerHolder holder = getHolder();
        if (holder == null) {
            return;
        }
        holder.clickListener.onBannerClick(holder, new TrackAction(model, actionType));
        AdsProvider provider = getBanner().getCurrentProvider();
        if (provider != null && !TextUtils.isEmpty(provider.getTrackLink())) {
            Activity activity = activityRef.get();
            if (activity != null) {
                new CustomTab(provider.getTrackLink()).launch(activity);
            } else {
                new CustomTab(provider.getTrackLink()).withFlags(Intent.FLAG_ACTIVITY_NEW_TASK).launch(getContext());
            }
        }
    }

    private class BannerClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            PubNativeCarouselBannerBinder.this.onClick(getBanner().getCurrentProvider(), ActionType.ON_BANNER_CLICK);
        }
    }

    private class CardClickListener implements OnItemClickListener<AdsCard> {
        @Override
        public void onItemClick(AdsCard card, View view) {
            PubNativeCarouselBannerBinder.this.onClick(card, ActionType.ON_CARD_CLICK);
        }
    }

    /**
     * Shows the provider's disclaimer over the banner; the holder's own close button hides it.
     */
    private class DisclaimerClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            BannersAdapter.RbServerCarouselBannerHolder holder = getCarouselHolder();
            AdsProvider provider = getBanner().getCurrentProvider();
            if (holder != null && provider != null) {
                holder.disclaimerDescription.setText(provider.getDisclaimerDescription());
                holder.disclaimerView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Closes the banner through the adapter's tracked close, as the parallax banner's close button
     * does.
     */
    private class CloseClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            BannersAdapter.BannerHolder holder = getHolder();
            if (holder != null) {
                holder.getLifecycleController().onBannerClosedAndTracked(getBanner());
            }
        }
    }
}
