package ru.pelraro.ui.fragments.adapter;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.ui.fragments.adapter.facebook.FacebookAdDelegate;

/**
 * Adds the avatar to a Facebook banner with an avatar: the avatar view becomes the ad's icon view,
 * and the texts, the install button and the avatar take the ad's clicks. The texts themselves are
 * filled by FacebookBannerContentProvider.
 */
public class FacebookAvatarBannerContentProvider implements BannerContentProvider<BannersAdapter.AvatarHolder> {

    private final FacebookAdDelegate delegate;

    public static FacebookAvatarBannerContentProvider create(FacebookAdDelegate delegate) {
        return new FacebookAvatarBannerContentProvider(delegate);
    }

    private FacebookAvatarBannerContentProvider(FacebookAdDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public void bindContent(BannersAdapter.AvatarHolder holder) {
        List<View> clickableViews = new ArrayList<View>();
        clickableViews.add(holder.installButton);
        clickableViews.add(holder.snippetView);
        clickableViews.add(holder.subjectView);
        clickableViews.add(holder.avatarView);
        delegate.registerViews(holder.baseView, holder.avatarView, clickableViews);
    }
}
