/*
 * Fills a static banner holder from a FacebookAdDelegate. It sets the headline, body and
 * call-to-action text, hides the ad label on holders that have one, and puts a new ad options view
 * into the AdChoices container.
 */
package ru.pelraro.ui.fragments.adapter;

import android.view.View;

import ru.pelraro.ui.fragments.adapter.facebook.FacebookAdDelegate;

public class FacebookBannerContentProvider implements BannerContentProvider<BannersAdapter.StaticBannerHolder> {
    
    private final FacebookAdDelegate delegate;

    public static FacebookBannerContentProvider create(FacebookAdDelegate delegate) {
        return new FacebookBannerContentProvider(delegate);
    }
    
    private FacebookBannerContentProvider(FacebookAdDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public void bindHolder(BannersAdapter.StaticBannerHolder holder) {
        String subject = delegate.getAdHeadline();
        String snippet = delegate.getAdBodyText();
        String installText = delegate.getAdCallToAction();

        holder.subjectView.setText(subject);
        holder.snippetView.setText(snippet);
        holder.installButton.setText(installText);
        
        // Only BannerWithAdLabel holders have a label. Other holder types skip this step.
        if (holder instanceof BannersAdapter.BannerWithAdLabel) {
            ((BannersAdapter.BannerWithAdLabel) holder).label.setVisibility(View.GONE);
        }
        holder.adChoicesContainer.setVisibility(View.VISIBLE);
        // The container is cleared first so that rebinding a recycled holder does not stack
        // several options views.
        holder.adChoicesContainer.removeAllViews();
        holder.adChoicesContainer.addView(delegate.createAdOptionsView(holder.adChoicesContainer.getContext()));
    }
}
