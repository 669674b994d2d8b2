package ru.pelraro.ui.fragments.adapter;

import ru.pelraro.logic.content.AdsTracker;

/**
 * Raw visitor: each callback returns the tracker advanced by click() or deepLinkClick(), typed as
 * Object.
 */
public class ActionTypeTrackingVisitor implements ActionType.Visitor {

    private final AdsTracker<?> tracker;

    public ActionTypeTrackingVisitor(AdsTracker<?> tracker) {
        this.tracker = tracker;
    }

    @Override
    public Object onClick() {
        return getClickTracker();
    }

    @Override
    public Object onDeepLinkClick() {
        return getDeepLinkTracker();
    }

    public AdsTracker<?> getClickTracker() {
        return tracker.click();
    }

    public AdsTracker<?> getDeepLinkTracker() {
        return tracker.deepLinkClick();
    }
}
