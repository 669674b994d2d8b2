/*
 * Picks the urls of one action out of a plate's statistics. If any match, it stores them through
 * the data manager and only then runs the parent's send. With no match it just reports completion.
 * The location passed to the parent is null, because the urls come from the statistics rather than
 * from an ad location.
 */
package ru.pelraro.logic.content.impl;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;

import ru.pelraro.data.entities.AdsStatistic;
import ru.pelraro.data.entities.AdvertisingUrl;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

/**
 * The event of a plate whose statistic urls are known: the urls of the event's action (SHOW
 * unless another is chosen) are stored as tracking urls and then sent with the others.
 */
public class AdsTrackerStat extends AdsTrackerImpl {

    private final CommonDataManager dataManager;
    private final List<AdsStatistic> statistics;

    public AdsTrackerStat(Context context, CommonDataManager dataManager, ExecutorService executor,
                          ExecutorSelector selector, List<AdsStatistic> statistics) {
        super(context, dataManager, null, executor, selector);
        this.dataManager = dataManager;
        // A null list becomes empty, so send finds no urls and completes at once.
        this.statistics = statistics != null ? statistics : new ArrayList<AdsStatistic>();
    }

    @Override
    public void send() {
        // For example, with no action chosen and statistics SHOW→a and CLICK→b, only a is stored.
        final AdsStatistic.ActionType action = getAction() != null ? getAction() : AdsStatistic.ActionType.SHOW;
        List<AdvertisingUrl> urls = new ArrayList<>();
        for (AdsStatistic statistic : statistics) {
            if (statistic.getActionType() == action && statistic.getUrl() != null) {
                urls.add(new AdvertisingUrl(statistic.getUrl()));
            }
        }
        // This early return skips both the insert and the parent's sync.
        if (urls.isEmpty()) {
            notifyCompleted();
            return;
        }
        dataManager.insertAdvertisingUrls(action, urls, new DataManager.Callback<DataManager.OnCompleteListener>() {
            @Override
            public void handle(DataManager.Call<DataManager.OnCompleteListener> call) {
                call.call(new DataManager.OnCompleteListener() {
                    @Override
                    public void onCompleted() {
                        // Runs only after the insert's callback delivers onCompleted, so the
                        // parent's sync already includes the urls stored here.
                        AdsTrackerStat.super.send();
                    }
                });
            }
        });
    }
}
