package ru.pelraro.logic.content;

import android.content.Context;
import android.content.SharedPreferences;

import ru.pelraro.data.entities.AdLocation;

/**
 * Records that the ad of a banner failed to load at a location: for each location, the id of the
 * banner content that failed last. Nothing is written until commit (or save).
 */
public class BannerErrorsEditor {

    private static final String PREFS_NAME = "banner_errors";

    private final Context context;
    private AdLocation.Type location;
    private long bannerId;

    public BannerErrorsEditor(Context context) {
        this.context = context;
    }

    public BannerErrorsEditor setLocation(AdLocation.Type location) {
        this.location = location;
        return this;
    }

    public BannerErrorsEditor forLocation(AdLocation.Type location) {
        return setLocation(location);
    }

    public BannerErrorsEditor setBannerId(long bannerId) {
        this.bannerId = bannerId;
        return this;
    }

    public BannerErrorsEditor forBanner(long bannerId) {
        return setBannerId(bannerId);
    }

    /**
     * Nothing is recorded without a location.
     */
    public void commit() {
        if (location == null) {
            return;
        }
        SharedPreferences preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        preferences.edit().putLong(location.name(), bannerId).apply();
    }

    public void save() {
        commit();
    }
}
