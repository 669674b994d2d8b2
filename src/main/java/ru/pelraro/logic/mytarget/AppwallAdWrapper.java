package ru.pelraro.logic.mytarget;

import android.content.Context;

import com.my.target.nativeads.NativeAppwallAd;

import ru.pelraro.config.Configuration;

/**
 * One configured app wall section together with the ad that loads its banners.
 */
public class AppwallAdWrapper {

    private final Configuration.AppWallSection section;
    private final NativeAppwallAd ad;

    public AppwallAdWrapper(Configuration.AppWallSection section, NativeAppwallAd ad) {
        this.section = section;
        this.ad = ad;
    }

    public NativeAppwallAd getAd() {
        return ad;
    }

    /**
     * The section's position in the app wall.
     */
    public int getSection() {
        return section.getPosition();
    }

    @SuppressWarnings("unused")
    public String getTitle(Context context) {
        return section.getTitle();
    }
}
