// Stand-in for the myTarget ads SDK's appwall ad: loads no ad and answers its listener with no fill.
package com.my.target.nativeads;

import android.content.Context;

import com.my.target.common.CustomParams;
import com.my.target.nativeads.banners.NativeAppwallBanner;

import java.util.ArrayList;
import java.util.List;

/**
 * Sends onNoAd before load returns, while the real myTarget SDK fetches ads over the network and
 * reports the result later.
 */
public class NativeAppwallAd {
    private final CustomParams customParams = new CustomParams();
    private AppwallAdListener listener;

    public NativeAppwallAd(int slotId, Context context) {
    }

    public CustomParams getCustomParams() {
        return customParams;
    }

    public void setCachePeriod(long cachePeriod) {
    }

    public void setListener(AppwallAdListener listener) {
        this.listener = listener;
    }

    /** Answers at once that there is no ad. */
    public void load() {
        if (listener != null) {
            listener.onNoAd("no ad", this);
        }
    }

    public List<NativeAppwallBanner> getBanners() {
        return new ArrayList<>();
    }

    public void handleBannerClick(NativeAppwallBanner banner) {
    }

    public void handleBannerShow(NativeAppwallBanner banner) {
    }

    public interface AppwallAdListener {
        void onLoad(NativeAppwallAd ad);

        void onNoAd(String reason, NativeAppwallAd ad);

        void onClick(NativeAppwallBanner banner, NativeAppwallAd ad);

        void onDismiss(NativeAppwallAd ad);

        void onDisplay(NativeAppwallAd ad);
    }
}
