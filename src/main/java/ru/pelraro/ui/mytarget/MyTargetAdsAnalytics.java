/*
 * Adapts the ads presenter's analytics callback to the app analytics, reporting a banner click as
 * a folder-list app click with the banner title, slot id and sequence id.
 */
package ru.pelraro.ui.mytarget;

import com.my.target.nativeads.banners.NativeAppwallBanner;

import ru.pelraro.analytics.MailAppAnalytics;
import ru.pelraro.ui.mytarget.presenter.MyTargetAdsPresenter;

public class MyTargetAdsAnalytics implements MyTargetAdsPresenter.Analytics {

    private final MailAppAnalytics analytics;

    public MyTargetAdsAnalytics(MailAppAnalytics analytics) {
        this.analytics = analytics;
    }

    @Override
    public void trackBannerClick(NativeAppwallBanner appwallBanner, int slotId,
                                 int sequenceId) {
        analytics.folderListActionAppClick(appwallBanner.getTitle(), slotId, sequenceId);
    }
}
