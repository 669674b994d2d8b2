/*
 * Creates the read-mail ad adapters and keeps one per ad location type, so that pauseAll and
 * resumeAll can act on all of them together.
 */
package ru.pelraro.ui.fragments.mailbox;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

import ru.pelraro.data.entities.AdLocation;
import ru.pelraro.data.entities.AdvertisingBanner;
import ru.pelraro.ui.fragments.adapter.ReadEmailAdAdapter;

public class ReadEmailAdBannerStorage {

    /**
     * Keyed by location type: a second createAdapter for the same type replaces the stored
     * adapter, so only the latest one per type receives pauseAll and resumeAll.
     */
    private final Map<AdLocation.Type, ReadEmailAdAdapter> adapters = new HashMap<>();

    public ReadEmailAdAdapter createAdapter(Activity activity,
                                            AdvertisingBanner advertisingBanner,
                                            ReadEmailAdAdapter.AdHostProvider adHostProvider,
                                            AdLocation.Type type) {
        ReadEmailAdAdapter adapter = new ReadEmailAdAdapter(activity, advertisingBanner, adHostProvider, type);
        adapters.put(type, adapter);
        return adapter;
    }

    public void pauseAll() {
        for (ReadEmailAdAdapter adapter : adapters.values()) {
            adapter.attachBanner();
        }
    }

    public void resumeAll() {
        for (ReadEmailAdAdapter adapter : adapters.values()) {
            adapter.refresh();
        }
    }
}
