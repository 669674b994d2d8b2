/*
 * Collects the data of one ad event through chained setters that return the same tracker, and
 * send() then hands it to the superclass's sync. The action stays null until shown, closed, click
 * or deepLinkClick picks one, and each of them overwrites the action set before. A null models or
 * banner-ids argument becomes an empty array. After submitSync returns, completion is reported to
 * the callback through notifyCompleted, which subclasses also call to finish without syncing.
 */
package ru.pelraro.logic.content.impl;

import android.content.Context;

import java.util.concurrent.ExecutorService;

import ru.pelraro.data.entities.AdLocation;
import ru.pelraro.data.entities.AdsStatistic;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.TrackModel;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

/**
 * The event of banners at one ad location (shown, closed, clicked). Ads are an outside service:
 * sending the event sends the tracking urls stored so far (SyncAdvertisingCmd) and then tells the
 * callback that the event is done.
 */
public class AdsTrackerImpl extends AdsManagerImpl.AbstractAdsTrackerImpl<AdsTrackerImpl> {

    private final AdLocation.Type location;
    /**
     * Both arrays default to empty, so callers of getModels and getBannerIds never need a null
     * check.
     */
    private TrackModel[] models = new TrackModel[0];
    private Long[] bannerIds = new Long[0];
    private int time;
    /**
     * Null until one of the action setters runs.
     */
    private AdsStatistic.ActionType action;
    /**
     * Only deepLinkClick sets this and nothing clears it. A later shown() changes the action but
     * leaves this true.
     */
    private boolean deepLink;

    public AdsTrackerImpl(Context context, CommonDataManager dataManager, AdLocation.Type location,
                          ExecutorService executor, ExecutorSelector selector) {
        super(context, dataManager, executor, selector);
        this.location = location;
    }

    public AdLocation.Type getLocation() {
        return location;
    }

    public TrackModel[] getModels() {
        return models;
    }

    public Long[] getBannerIds() {
        return bannerIds;
    }

    public int getTime() {
        return time;
    }

    public AdsStatistic.ActionType getAction() {
        return action;
    }

    public boolean isDeepLink() {
        return deepLink;
    }

    @Override
    public AdsTrackerImpl withModels(TrackModel[] models) {
        this.models = models != null ? models : new TrackModel[0];
        return thisImpl();
    }

    @Override
    public AdsTrackerImpl withBannerIds(Long[] bannerIds) {
        this.bannerIds = bannerIds != null ? bannerIds : new Long[0];
        return thisImpl();
    }

    @Override
    public AdsTrackerImpl withTime(int time) {
        this.time = time;
        return thisImpl();
    }

    @Override
    public AdsTrackerImpl shown() {
        action = AdsStatistic.ActionType.SHOW;
        return thisImpl();
    }

    @Override
    public AdsTrackerImpl closed() {
        action = AdsStatistic.ActionType.CLOSE;
        return thisImpl();
    }

    @Override
    public AdsTrackerImpl click() {
        action = AdsStatistic.ActionType.CLICK;
        return thisImpl();
    }

    @Override
    public AdsTrackerImpl deepLinkClick() {
        deepLink = true;
        // Sets the flag before delegating, so the action still ends up CLICK.
        return click();
    }

    @Override
    public void send() {
        // Any value submitSync returns is ignored, and completion is reported as soon as the call
        // comes back.
        submitSync();
        notifyCompleted();
    }

    protected void notifyCompleted() {
        // The callback decides when to hand in the listener. This call then tells that listener
        // onCompleted.
        getCallback().handle(new DataManager.Call<DataManager.OnCompleteListener>() {
            @Override
            public void call(DataManager.OnCompleteListener listener) {
                listener.onCompleted();
            }
        });
    }
}
