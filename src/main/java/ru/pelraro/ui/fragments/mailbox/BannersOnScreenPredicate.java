/*
 * Tests whether a banner's measured on-screen value has reached its threshold. For example, a
 * value of 60 against a threshold of 60 passes.
 */
package ru.pelraro.ui.fragments.mailbox;

import androidx.core.util.Predicate;

public class BannersOnScreenPredicate implements Predicate {

    @Override
    public boolean test(Object bannerOnScreenInfo) {
        // Raw Predicate, so any argument that is not a BannerOnScreenInfo throws
        // ClassCastException here.
        return isOnScreenEnough((BannerOnScreenInfo) bannerOnScreenInfo);
    }

    public boolean isOnScreenEnough(BannerOnScreenInfo bannerOnScreenInfo) {
        return bannerOnScreenInfo.getValue() >= bannerOnScreenInfo.getThreshold();
    }
}
