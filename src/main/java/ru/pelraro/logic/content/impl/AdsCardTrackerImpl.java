package ru.pelraro.logic.content.impl;

import android.content.Context;

import java.util.concurrent.ExecutorService;

import ru.pelraro.data.entities.AdLocation;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

/**
 * The event of a card of a banner carousel (the card's models are its TrackModels); it is sent
 * the way a banner's event is.
 */
public class AdsCardTrackerImpl extends AdsTrackerImpl {

    public AdsCardTrackerImpl(Context context, CommonDataManager dataManager, AdLocation.Type location,
                              ExecutorService executor, ExecutorSelector selector) {
        super(context, dataManager, location, executor, selector);
    }
}
