/*
 * Contract for loading appwall ad sections and reporting banner clicks and shows. A section is
 * identified by its integer slot number, and loaded sections are delivered to a LoadAdsListener,
 * either directly or through a data manager callback.
 */
package ru.pelraro.logic.mytarget;

import com.my.target.nativeads.banners.NativeAppwallBanner;

import java.util.List;

import ru.pelraro.logic.content.DataManager;
import ru.pelraro.ui.fragments.adapter.MyTargetSection;

public interface MyTargetAdsManager {

    void preloadAds();

    void loadAds(LoadAdsListener listener);

    void loadSectionAds(int section, DataManager.Callback<LoadAdsListener> listener);

    void onBannerClick(int section, NativeAppwallBanner model);

    void onBannerShow(int section, NativeAppwallBanner model);

    interface LoadAdsListener {
        void onAdsLoaded(List<MyTargetSection> ads);
    }
}
