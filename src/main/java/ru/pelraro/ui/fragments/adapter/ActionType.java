/*
 * Names four ad click kinds, each pairing a tracker source with a visitor callback. Banner
 * constants take getBannerTracker and card constants take getCardTracker, while the plain and
 * deep-link variants call onClick and onDeepLinkClick. A caller can take the tracker for a
 * location type from getTracker, wrap it in ActionTypeTrackingVisitor and pass it to doAction, so
 * one call records the right event without a switch.
 */
package ru.pelraro.ui.fragments.adapter;

import ru.pelraro.data.entities.AdLocation;
import ru.pelraro.logic.content.AdsManager;
import ru.pelraro.logic.content.AdsTracker;

public enum ActionType {
    ON_BANNER_CLICK {
        @Override
        public <T> T doAction(Visitor<T> visitor) {
            return visitor.onClick();
        }

        @Override
        public AdsTracker<? extends AdsTracker<?>> getTracker(AdsManager adsManager, AdLocation.Type type) {
            return adsManager.getBannerTracker(type);
        }
    },
    ON_BANNER_DEEP_LINK_CLICK {
        @Override
        public <T> T doAction(Visitor<T> visitor) {
            return visitor.onDeepLinkClick();
        }

        @Override
        public AdsTracker<? extends AdsTracker<?>> getTracker(AdsManager adsManager, AdLocation.Type type) {
            return adsManager.getBannerTracker(type);
        }
    },
    ON_CARD_CLICK {
        @Override
        public <T> T doAction(Visitor<T> visitor) {
            return visitor.onClick();
        }

        @Override
        public AdsTracker<? extends AdsTracker<?>> getTracker(AdsManager adsManager, AdLocation.Type type) {
            return adsManager.getCardTracker(type);
        }
    },
    ON_CARD_DEEP_LINK_CLICK {
        @Override
        public <T> T doAction(Visitor<T> visitor) {
            return visitor.onDeepLinkClick();
        }

        @Override
        public AdsTracker<? extends AdsTracker<?>> getTracker(AdsManager adsManager, AdLocation.Type type) {
            return adsManager.getCardTracker(type);
        }
    };

    /**
     * Returns whatever the visitor's chosen callback returns; the constant decides only which
     * callback runs.
     */
    public abstract <T> T doAction(Visitor<T> visitor);

    public abstract AdsTracker<? extends AdsTracker<?>> getTracker(AdsManager adsManager, AdLocation.Type type);

    /**
     * T is the result type handed back through doAction.
     */
    public interface Visitor<T> {
        T onClick();

        T onDeepLinkClick();
    }

}
