/*
 * Adapts one AdsTracker, fixed at construction, to ActionType.Visitor, so doAction on any
 * ActionType ends in tracker.click() or tracker.deepLinkClick(). The public getters make the same
 * calls without an ActionType.
 */
package ru.pelraro.ui.fragments.adapter;

import ru.pelraro.logic.content.AdsTracker;

/**
 * Each callback returns the tracker advanced by click() or deepLinkClick().
 */
public class ActionTypeTrackingVisitor implements ActionType.Visitor<AdsTracker<?>> {

    private final AdsTracker<?> tracker;

    public ActionTypeTrackingVisitor(AdsTracker<?> tracker) {
        this.tracker = tracker;
    }

    @Override
    public AdsTracker<?> onClick() {
        return getClickTracker();
    }

    @Override
    public AdsTracker<?> onDeepLinkClick() {
        return getDeepLinkTracker();
    }

    public AdsTracker<?> getClickTracker() {
        return tracker.click();
    }

    public AdsTracker<?> getDeepLinkTracker() {
        return tracker.deepLinkClick();
    }
}
