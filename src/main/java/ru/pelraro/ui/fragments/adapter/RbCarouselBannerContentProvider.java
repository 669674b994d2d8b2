/*
 * Fills a carousel banner holder from the banner's current ads provider: rating stars, an
 * advertising and age label, close and disclaimer buttons, an icon loaded through Glide, and the
 * provider's cards in sorted order. Instances come from create, the chained setters attach click
 * listeners, and bind then copies everything into the holder. Every getter goes through
 * banner.getCurrentProvider(), so bind reflects whichever provider is current when it runs. Icon
 * load failures go to the load-complete listener, which is also handed to the holder with the
 * cards.
 */
package ru.pelraro.ui.fragments.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ru.pelraro.data.entities.AdsCard;
import ru.pelraro.data.entities.AdsProvider;
import ru.pelraro.data.entities.AdvertisingBanner;

public class RbCarouselBannerContentProvider implements BannerContentProvider<BannersAdapter.RbServerCarouselBannerHolder> {

    private final Context context;
    private final AdvertisingBanner banner;
    private final OnAdLoadCompleteListener listener;
    /**
     * Listeners are read only inside bind, so the chained setters must run before bind to reach
     * the views; unset ones stay null and are passed on as null.
     */
    private OnItemClickListener<AdsCard> cardClickListener;
    private View.OnClickListener disclaimerClickListener;
    private View.OnClickListener closeClickListener;

    public static RbCarouselBannerContentProvider create(Context context, AdvertisingBanner banner, OnAdLoadCompleteListener listener) {
        return new RbCarouselBannerContentProvider(context, banner, listener);
    }

    private RbCarouselBannerContentProvider(Context context, AdvertisingBanner banner, OnAdLoadCompleteListener listener) {
        this.context = context;
        this.banner = banner;
        this.listener = listener;
    }

    @Override
    public void bind(BannersAdapter.RbServerCarouselBannerHolder holder) {
        float rating = (float) getProvider().getRating();
        // A negative rating hides the bar, e.g. -1.0 gives GONE, while 0.0 still shows an empty
        // bar.
        if (rating >= 0.0f) {
            holder.ratingBar.setRating(rating);
            holder.ratingBar.setVisibility(View.VISIBLE);
        } else {
            holder.ratingBar.setVisibility(View.GONE);
        }

        // Shown only when both the label and the age restrictions are non-empty; the text joins
        // them with one space, e.g. a label and "18+" become "<label> 18+".
        if (hasAdvertisingLabel()) {
            holder.ageRestrictionButton.setText(buildAdvertisingText());
            holder.ageRestrictionButton.setVisibility(View.VISIBLE);
        } else {
            holder.ageRestrictionButton.setVisibility(View.GONE);
        }

        if (banner.canBeClosed()) {
            // The close listener is attached only when the button is made visible; a hidden button
            // keeps whatever listener it had before.
            holder.closeButton.setOnClickListener(closeClickListener);
            holder.closeButton.setVisibility(View.VISIBLE);
        } else {
            holder.closeButton.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(getProvider().getDisclaimerTitle())) {
            holder.disclaimerButton.setText(getProvider().getDisclaimerTitle());
            holder.disclaimerButton.setOnClickListener(disclaimerClickListener);
            holder.disclaimerButton.setVisibility(View.VISIBLE);
        } else {
            holder.disclaimerButton.setVisibility(View.GONE);
        }

        loadIcon(holder);
        // Cards are sorted on a copy, so the provider's own list keeps its order.
        holder.bindCards(getSortedCards(), cardClickListener, listener);
    }

    RbCarouselBannerContentProvider setCardClickListener(OnItemClickListener<AdsCard> cardClickListener) {
        this.cardClickListener = cardClickListener;
        return this;
    }

    RbCarouselBannerContentProvider setDisclaimerClickListener(View.OnClickListener disclaimerClickListener) {
        this.disclaimerClickListener = disclaimerClickListener;
        return this;
    }

    RbCarouselBannerContentProvider setCloseClickListener(View.OnClickListener closeClickListener) {
        this.closeClickListener = closeClickListener;
        return this;
    }

    private void loadIcon(BannersAdapter.RbServerCarouselBannerHolder holder) {
        // The last loaded URL is kept in the holder's extras, so a rebind with the same URL and an
        // icon already drawn skips the load; a new URL, or an empty image view, triggers
        // showLoading and a fresh Glide request.
        String lastIconUrl = holder.getExtras().getString("last_icon_url");
        String currentIconUrl = getProvider().getIconUrl();
        if (!TextUtils.isEmpty(currentIconUrl)) {
            if (!currentIconUrl.equals(lastIconUrl) || holder.adIcon.getDrawable() == null) {
                holder.getExtras().putString("last_icon_url", currentIconUrl);
                holder.showLoading();
                Glide.with(context).load(getProvider().getIconUrl()).listener(new IconLoadListener(listener)).into(holder.adIcon);
            }
        } else {
            // With no icon URL the image is cleared; the stored last URL stays, but the null
            // drawable forces a reload when a URL appears again.
            holder.adIcon.setImageDrawable(null);
        }
    }

    private AdsProvider getProvider() {
        return banner.getCurrentProvider();
    }

    private String buildAdvertisingText() {
        return getProvider().getAdvertisingLabel() + " " + getProvider().getAgeRestrictions();
    }

    private boolean hasAdvertisingLabel() {
        return !TextUtils.isEmpty(getProvider().getAdvertisingLabel()) && !TextUtils.isEmpty(getProvider().getAgeRestrictions());
    }

    private List<AdsCard> getSortedCards() {
        List<AdsCard> cardsCopy = new ArrayList<>(getProvider().getCards());
        // Relies on AdsCard's natural ordering.
        Collections.sort(cardsCopy);
        return cardsCopy;
    }

    private static class IconLoadListener implements RequestListener<Drawable> {

        /**
         * Held weakly so a pending Glide request does not keep the load-complete listener
         * reachable; once it is collected, the callback does nothing.
         */
        private final WeakReference<OnAdLoadCompleteListener> listenerRef;

        IconLoadListener(OnAdLoadCompleteListener listener) {
            this.listenerRef = new WeakReference<>(listener);
        }

        @Override
        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
            OnAdLoadCompleteListener listener = listenerRef.get();
            if (listener != null) {
                // A failed icon load is reported through onAdLoaded, so the listener hears back
                // even when no icon arrives.
                listener.onAdLoaded();
            }
            // Returning false lets Glide carry on with its default handling, such as setting any
            // error drawable on the target.
            return false;
        }

        @Override
        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
            // A successful load reports nothing; false lets Glide put the drawable into the image
            // view.
            return false;
        }
    }
}
