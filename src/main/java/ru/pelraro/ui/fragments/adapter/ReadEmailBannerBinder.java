/*
 * Contract for binding an ad on the read-email screen: callers set AdvertisingParameters, hand
 * over a Surface that bundles the target view, an optional position provider and string-keyed
 * parameter lists, and call render; impressions go through the separate ImpressionHandler.
 */
package ru.pelraro.ui.fragments.adapter;

import android.graphics.RectF;
import android.view.View;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ru.pelraro.data.entities.AdvertisingParameters;

public interface ReadEmailBannerBinder {

    ImpressionHandler getImpressionHandler();

    void setParameters(AdvertisingParameters params);

    interface AdPositionProvider {
        /**
         * Receives the view together with the rectangle of it that is visible on screen.
         */
        void updatePosition(View view, RectF visibleOnScreen);
    }

    void bindSurface(Surface surface);

    void render();

    class Surface {

        private View view;
        private AdPositionProvider positionProvider;
        private Map<String, List<String>> parameters = new HashMap<>();

        private Surface(View view) {
            this.view = view;
        }

        public static Surface of(View view) {
            return new Surface(view);
        }

        public Surface setPositionProvider(AdPositionProvider positionProvider) {
            this.positionProvider = positionProvider;
            return this;
        }

        public Surface addParameter(String key, List<String> arg) {
            // A repeated key replaces its earlier list.
            parameters.put(key, arg);
            return this;
        }

        View getView() {
            return view;
        }

        AdPositionProvider getPositionProvider() {
            return positionProvider;
        }

        Map<String, List<String>> getParameters() {
            // Returns a read-only view, so callers cannot change the parameters but do see later
            // addParameter calls.
            return Collections.unmodifiableMap(parameters);
        }
    }

    interface ImpressionHandler {
        void handleImpression();

        /**
         * Stops tracking impressions; the read screen lets go of the banner.
         */
        void release();
    }
}
