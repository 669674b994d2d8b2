/*
 * Registers the avatar view as the icon view of the holder's Google native ad view.
 */
package ru.pelraro.ui.fragments.adapter;

public class GoogleAvatarBannerContentProvider implements BannerContentProvider<BannersAdapter.AvatarHolder> {

    @Override
    public void bindContent(BannersAdapter.AvatarHolder holder) {
        holder.googleAdView.setIconView(holder.avatarView);
    }
}
