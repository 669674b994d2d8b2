package ru.pelraro.logic.content;

import android.view.View;

import java.util.List;

/**
 * A myTarget ad that the user can act on: it has a call-to-action text and takes the banner views
 * whose taps and impressions it tracks.
 */
public interface InteractedMyTargetAd extends MyTargetAd {

    String getCtaTitle();

    void registerView(View container, List<View> clickableViews);
}
