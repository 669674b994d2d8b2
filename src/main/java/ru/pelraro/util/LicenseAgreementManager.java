package ru.pelraro.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.Date;
import java.util.concurrent.CopyOnWriteArrayList;

import ru.pelraro.utils.Locator;

/**
 * Whether the user has accepted the licence agreement, and when. Nothing counts as accepted until
 * the user accepts it (onAgreementAccepted); the listeners hear of the acceptance.
 */
public class LicenseAgreementManager {

    private static final String KEY_ACCEPTED = "license_agreement_accepted";
    private static final String KEY_ACCEPTANCE_DATE = "license_agreement_acceptance_date";

    private final SharedPreferences preferences;
    private final CopyOnWriteArrayList<LicenseAgreementListener> listeners = new CopyOnWriteArrayList<>();

    public LicenseAgreementManager(Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static LicenseAgreementManager from(Context context) {
        return Locator.from(context).locate(LicenseAgreementManager.class);
    }

    public static LicenseAgreementManager getInstance(Context context) {
        return from(context);
    }

    public boolean isAccepted() {
        return preferences.getBoolean(KEY_ACCEPTED, false);
    }

    public boolean isLicenseAccepted() {
        return isAccepted();
    }

    /**
     * No newer policy version is known to this manager, so an accepted agreement stays current.
     */
    public boolean isPrivacyPolicyChanged() {
        return false;
    }

    /**
     * The time of the acceptance, or null while the agreement is not accepted.
     */
    public Date getAgreementDate() {
        long time = preferences.getLong(KEY_ACCEPTANCE_DATE, 0L);
        return isAccepted() && time > 0 ? new Date(time) : null;
    }

    public void onAgreementAccepted() {
        preferences.edit()
                .putBoolean(KEY_ACCEPTED, true)
                .putLong(KEY_ACCEPTANCE_DATE, System.currentTimeMillis())
                .apply();
        for (LicenseAgreementListener listener : listeners) {
            listener.onLicenseAgreementAccepted();
        }
    }

    public void addListener(LicenseAgreementListener listener) {
        listeners.add(listener);
    }

    public void removeListener(LicenseAgreementListener listener) {
        listeners.remove(listener);
    }

    public interface LicenseAgreementListener {
        void onLicenseAgreementAccepted();
    }
}
