/*
 * Fills the Facebook big-banner holder from a FacebookAdDelegate. It sets the social context and
 * hides the error text. If the ad has no body, the snippet shows the headline, and the snippet is
 * then shortened. Finally the content views, icon and media view are registered with the delegate
 * as clickable.
 */
package ru.pelraro.ui.fragments.adapter;

import android.text.TextUtils;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.ui.fragments.adapter.facebook.FacebookAdDelegate;
import ru.pelraro.utils.ViewUtils;

public class FacebookBigBannerContentProvider extends BigBannerContentProvider<BannersAdapter.FacebookBigBannerHolder> {
    
    private final FacebookAdDelegate delegate;

    public static FacebookBigBannerContentProvider create(FacebookAdDelegate delegate) {
        return new FacebookBigBannerContentProvider(delegate);
    }
    
    private FacebookBigBannerContentProvider(FacebookAdDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public void bindHolder(BannersAdapter.FacebookBigBannerHolder holder) {
        holder.socialContext.setText(delegate.getAdSocialContext());
        holder.getErrorText().setVisibility(View.GONE);
        // When the body is non-empty, this method leaves the snippet text as it was already set.
        // It does not write the body itself.
        if (TextUtils.isEmpty(delegate.getAdBodyText())) {
            holder.snippetView.setText(delegate.getAdHeadline());
        }
        // Runs after the headline fallback, so a headline shown as the snippet is shortened as
        // well.
        ViewUtils.ellipsizeText(holder.snippetView, 72);
        registerClickableViews(holder);
    }

    private void registerClickableViews(BannersAdapter.FacebookBigBannerHolder holder) {
        // Six views are registered as clickable. baseView goes to the delegate as the container
        // and is not in the list.
        List<View> clickableViews = new ArrayList<View>();
        clickableViews.add(holder.installButton);
        clickableViews.add(holder.snippetView);
        clickableViews.add(holder.subjectView);
        clickableViews.add(holder.socialContext);
        clickableViews.add(holder.adIcon);
        clickableViews.add(holder.facebookMediaView);
        delegate.registerViewsWithMedia(holder.baseView, holder.facebookMediaView, holder.adIcon, clickableViews);
    }
}
