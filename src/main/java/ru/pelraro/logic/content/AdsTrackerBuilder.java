package ru.pelraro.logic.content;

import ru.pelraro.data.entities.AdLocation;

/**
 * Collects one ad event of the screens (the location, the ad models, whether it is a view) and
 * sends it through a tracker of the ads manager.
 */
public class AdsTrackerBuilder {

    private final AdsManager adsManager;
    private AdLocation.Type location;
    private TrackModel[] models = new TrackModel[0];
    private boolean viewEvent;

    public AdsTrackerBuilder(AdsManager adsManager) {
        this.adsManager = adsManager;
    }

    public AdsTrackerBuilder setLocation(AdLocation.Type location) {
        this.location = location;
        return this;
    }

    public AdsTrackerBuilder withLocation(AdLocation.Type location) {
        return setLocation(location);
    }

    public AdsTrackerBuilder setTrackModels(TrackModel[] models) {
        this.models = models != null ? models : new TrackModel[0];
        return this;
    }

    public AdsTrackerBuilder withModels(TrackModel[] models) {
        return setTrackModels(models);
    }

    /**
     * The event is the ad being shown.
     */
    public AdsTrackerBuilder setViewEvent() {
        viewEvent = true;
        return this;
    }

    public AdsTrackerBuilder build() {
        return this;
    }

    /**
     * Sends the event: the view event when it was set, else the tracker's default event.
     */
    public void send() {
        AdsTracker<?> tracker = adsManager.createTracker(location).withModels(models);
        if (viewEvent) {
            tracker = tracker.shown();
        }
        tracker.send();
    }

    /**
     * Sends a click on the ad.
     */
    public void trackClick() {
        adsManager.createTracker(location).withModels(models).click().send();
    }
}
