package ru.pelraro.portal.kit.repository;

import java.util.Map;

import ru.pelraro.portal.app.adapter.AppAdapter;
import ru.pelraro.portal.app.adapter.TabAppAdapter;

/**
 * The portal's apps by their appId: every app it knows, the tab apps among them, and the tab apps
 * the user has on his bar, in their order.
 */
public interface AppsRepository {

    interface AppsListener {
        void onAppsChanged();
    }

    Map<String, AppAdapter> getAllApps();

    /**
     * The name some screens look the apps up by id under.
     */
    default Map<String, AppAdapter> getAppAdapters() {
        return getAllApps();
    }

    Map<String, TabAppAdapter> getApps();

    Map<String, TabAppAdapter> getEnabledTabApps();

    /**
     * The name the bottom bar reads the tab apps by.
     */
    default Map<String, TabAppAdapter> getTabsAdapters() {
        return getApps();
    }

    void addAppsListener(AppsListener listener);

    void removeAppsListener(AppsListener listener);
}
