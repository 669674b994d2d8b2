package ru.pelraro.logic.content;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import ru.pelraro.data.entities.AdLocation;
import ru.pelraro.data.entities.AdsProvider;

/**
 * The interstitial of one ad placement (its location): the providers to try one after another,
 * and how long, in milliseconds, the screen waits for one of them to load.
 */
public class Interstitial implements AdvertisingContent<AdsProvider>, Serializable {

    private static final long serialVersionUID = -2418335087164212730L;

    private final AdLocation location;
    private final List<AdsProvider> providers;
    private final long timeout;
    private int currentProvider = -1;

    public Interstitial(AdLocation location, List<AdsProvider> providers, long timeout) {
        this.location = location;
        this.providers = providers == null ? new ArrayList<AdsProvider>() : new ArrayList<>(providers);
        this.timeout = timeout;
    }

    @Override
    public Advertising.Type getType() {
        return Advertising.Type.INTERSTITIAL;
    }

    public AdLocation getLocation() {
        return location;
    }

    public List<AdsProvider> getProviders() {
        return providers;
    }

    public long getTimeout() {
        return timeout;
    }

    /**
     * Steps to the next provider; false, with the cursor left where it was, when there is none.
     */
    public boolean moveToNext() {
        if (currentProvider + 1 < providers.size()) {
            currentProvider++;
            return true;
        }
        return false;
    }

    /**
     * Null until moveToNext has been called once.
     */
    public AdsProvider getCurrent() {
        return currentProvider >= 0 && currentProvider < providers.size() ? providers.get(currentProvider) : null;
    }
}
