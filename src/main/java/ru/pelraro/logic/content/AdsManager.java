package ru.pelraro.logic.content;

import android.content.SharedPreferences;

import java.util.List;

import ru.pelraro.data.cmd.database.AdvertisingContentInfo;
import ru.pelraro.data.entities.AdLocation;
import ru.pelraro.data.entities.AdsStatistic;
import ru.pelraro.data.entities.BannersContent;

/**
 * Entry point for ads: trackers for ad events, loaders of ad content and the per-screen rule for
 * showing banners.
 */
public interface AdsManager {

    AdsTracker<? extends AdsTracker<?>> createTracker(AdLocation.Type location);

    AdsTracker<? extends AdsTracker<?>> createCardTracker(AdLocation.Type location);

    AdsTracker<? extends AdsTracker<?>> createStatTracker(List<AdsStatistic> statistic);

    AdsLinkTracker createLinkTracker(String url);

    void markVisited(Screen screen);

    boolean shouldShow(Screen screen, BannersContent content);

    AdsLoader<Void, ?> createLoader(AdvertisingContentInfo info);

    /**
     * The ad provider of a location, held by the manager until it is released.
     */
    AdsProvider getAdsProvider(AdLocation.Type location);

    default AdsTracker<? extends AdsTracker<?>> getBannerTracker(AdLocation.Type location) {
        return createTracker(location);
    }

    default AdsTracker<? extends AdsTracker<?>> getCardTracker(AdLocation.Type location) {
        return createCardTracker(location);
    }

    default AdsTracker<? extends AdsTracker<?>> forLocation(AdLocation.Type location) {
        return createTracker(location);
    }

    default void onScreenShown(Screen screen) {
        markVisited(screen);
    }

    default boolean canShowBanners(Screen screen, BannersContent content) {
        return shouldShow(screen, content);
    }

    default AdsTracker<? extends AdsTracker<?>> sendStatistics(List<AdsStatistic> statistics) {
        return createStatTracker(statistics);
    }

    default AdsLoader<Void, ?> loadContent(AdvertisingContentInfo info) {
        return createLoader(info);
    }

    default AdsLoader<Void, ?> loadInterstitial(AdvertisingContentInfo info) {
        return createLoader(info);
    }

    /**
     * Screens that show banners. Each keeps in the given preferences how many times it was
     * shown; banners are shown on a screen that has been shown at least once.
     */
    enum Screen {
        READ_EMAIL;

        private String visitsKey() {
            return "visits_" + name();
        }

        public void visited(SharedPreferences preferences) {
            preferences.edit().putInt(visitsKey(), preferences.getInt(visitsKey(), 0) + 1).apply();
        }

        public boolean shouldShow(SharedPreferences preferences, BannersContent content) {
            return content != null && preferences.getInt(visitsKey(), 0) > 0;
        }
    }

    /**
     * The ads of one location. Releasing it frees what it holds; the manager then hands out a new
     * one for that location.
     */
    interface AdsProvider {

        void release();
    }

    /**
     * Gets the result of an ad load: the content, or an error.
     */
    interface AdsLoadListener {

        void onSuccess(AdvertisingContent<?> content);

        void onError();
    }

    /**
     * Loads ad content behind the access checks of an action and reports to its listener.
     */
    interface AdsLoader<R, T extends AdsLoader<R, ?>> extends ActionBuilder {

        R refresh() throws AccessibilityException;

        T setListener(AdsLoadListener listener);

        T withoutPinAccessCheck();

        T withoutDataManagerCheck();

        T withoutAuthorizedAccessCheck();

        T withoutAllFoldersAccessCheck();

        default T withListener(AdsLoadListener listener) {
            return setListener(listener);
        }

        default R execute() throws AccessibilityException {
            performChecks();
            return refresh();
        }

        default R perform() throws AccessibilityException {
            return execute();
        }
    }
}
