/*
 * Content provider for the avatar banner holder that only sets the given click listener on the
 * avatar view and shows no banner data.
 */
package ru.pelraro.ui.fragments.adapter;

import android.view.View;

public class PbNativeAvatarBannerContentProvider implements BannerContentProvider<BannersAdapter.AvatarHolder> {

    private final View.OnClickListener clickListener;

    public PbNativeAvatarBannerContentProvider(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void bindContent(BannersAdapter.AvatarHolder holder) {
        holder.avatarView.setOnClickListener(clickListener);
    }

}
