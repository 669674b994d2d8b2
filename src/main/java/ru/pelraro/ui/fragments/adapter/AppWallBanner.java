package ru.pelraro.ui.fragments.adapter;

import com.my.target.nativeads.banners.NativeAppwallBanner;

/**
 * An app wall banner together with the id of the section that shows it.
 */
public class AppWallBanner {

    private final NativeAppwallBanner nativeBanner;
    private final int sectionId;

    public AppWallBanner(NativeAppwallBanner nativeBanner, int sectionId) {
        this.nativeBanner = nativeBanner;
        this.sectionId = sectionId;
    }

    public NativeAppwallBanner getNativeBanner() {
        return nativeBanner;
    }

    public int getSectionId() {
        return sectionId;
    }
}
