/*
 * Describes a loaded native ad as the banners adapter reads it: its text, media, rating and
 * extras, plus hooks that show or return the holder's ad container and pass the raw ad to a
 * binder.
 */
package ru.pelraro.ui.fragments.adapter.google;

import android.net.Uri;
import android.view.ViewGroup;

import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

import java.util.List;

import ru.pelraro.ui.fragments.adapter.BannersAdapter;

public interface GoogleAdDecorator {

    void showBannerView(BannersAdapter.StaticBannerHolder holder);

    CharSequence getHeadline();

    CharSequence getBody();

    CharSequence getCallToAction();

    List<NativeAd.Image> getImages();

    Uri getIconUri();

    CharSequence getStore();

    Double getStarRating();

    String getAge();

    int getVotes();

    VideoController getVideoController();

    String getDebugSummary();

    <T extends BannersAdapter.StaticBannerHolder> void bindNativeAd(T holder, UnifiedHolderBinder<T> binder);

    ViewGroup getContainer(BannersAdapter.StaticBannerHolder holder);

    /**
     * Gets the holder together with the underlying unified native ad, so binding code can reach ad
     * fields this interface does not expose.
     */
    interface UnifiedHolderBinder<T extends BannersAdapter.StaticBannerHolder> {
        void bind(T holder, UnifiedNativeAd nativeAd);
    }
}
