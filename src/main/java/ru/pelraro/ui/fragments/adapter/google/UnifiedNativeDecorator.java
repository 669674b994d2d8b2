/*
 * Wraps one unified native ad and answers each GoogleAdDecorator call by reading that ad, so the
 * adapter works against the interface rather than the SDK type. Most fields pass straight through.
 * The icon falls back to the first image, and age and vote counts come from the ad's extras
 * bundle. Its container is the holder's googleAdView, which showBannerView makes visible.
 */
package ru.pelraro.ui.fragments.adapter.google;

import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

import java.util.List;

import ru.pelraro.ui.fragments.adapter.BannersAdapter;

public class UnifiedNativeDecorator implements GoogleAdDecorator {

    private final UnifiedNativeAd nativeAd;

    public UnifiedNativeDecorator(UnifiedNativeAd nativeAd) {
        this.nativeAd = nativeAd;
    }

    @Override
    public CharSequence getHeadline() {
        return nativeAd.getHeadline();
    }

    @Override
    public CharSequence getBody() {
        return nativeAd.getBody();
    }

    @Override
    public CharSequence getCallToAction() {
        return nativeAd.getCallToAction();
    }

    @Override
    public List<NativeAd.Image> getImages() {
        return nativeAd.getImages();
    }

    @Override
    public Uri getIconUri() {
        List<NativeAd.Image> imageItems = getImages();
        // Prefers the ad's own icon. Without one it takes the first image's URI, and with no icon
        // and a null or empty image list it returns null; for example, a null icon with two images
        // gives the first image's URI.
        return nativeAd.getIcon() != null ? nativeAd.getIcon().getUri()
                : (imageItems != null && imageItems.size() > 0) ? imageItems.get(0).getUri() : null;
    }

    @Override
    public CharSequence getStore() {
        return nativeAd.getStore();
    }

    @Override
    public Double getStarRating() {
        return nativeAd.getStarRating();
    }

    @Override
    public String getAge() {
        // Reads the "age" key of the extras bundle; a missing key yields the empty-string default
        // rather than null.
        return nativeAd.getExtras().getString("age", "");
    }

    @Override
    public int getVotes() {
        // A missing "votes" key yields 0, so callers cannot tell an absent count from a real zero.
        return nativeAd.getExtras().getInt("votes", 0);
    }

    @Override
    public VideoController getVideoController() {
        return nativeAd.getVideoController();
    }

    @Override
    public <T extends BannersAdapter.StaticBannerHolder> void bindNativeAd(T holder, UnifiedHolderBinder<T> binder) {
        // Hands the wrapped ad itself to the binder; the decorator does not touch the holder here.
        binder.bind(holder, nativeAd);
    }

    @Override
    public void showBannerView(BannersAdapter.StaticBannerHolder holder) {
        holder.googleAdView.setVisibility(View.VISIBLE);
    }

    @Override
    public String getDebugSummary() {
        return "subject: " + getHeadline() +
                "\nbody: " + getBody() +
                "\nbtnTitle: " + getCallToAction() +
                "\niconUrl: " + getIconUri() +

                "\nheadline: " + nativeAd.getHeadline() +
                "\nbody: " + nativeAd.getBody() +
                "\nstarRating: " + nativeAd.getStarRating() +
                "\nprice: " + nativeAd.getPrice() +
                "\nstore: " + nativeAd.getStore();
    }

    @Override
    public ViewGroup getContainer(BannersAdapter.StaticBannerHolder holder) {
        return holder.googleAdView;
    }
}
