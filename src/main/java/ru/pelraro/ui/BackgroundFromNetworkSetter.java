package ru.pelraro.ui;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;

/**
 * Sets the background picture of the sign-in and welcome screens. No picture is downloaded in
 * this build, so the view shows its placeholder colour.
 */
public class BackgroundFromNetworkSetter {

    private final Activity activity;
    private final View view;
    @ColorRes
    private final int placeholderColor;

    private BackgroundFromNetworkSetter(Activity activity, View view, @ColorRes int placeholderColor) {
        this.activity = activity;
        this.view = view;
        this.placeholderColor = placeholderColor;
    }

    public static BackgroundFromNetworkSetter create(Activity activity, View view, @ColorRes int placeholderColor) {
        return new BackgroundFromNetworkSetter(activity, view, placeholderColor);
    }

    /**
     * Takes back what apply() put on the activity's background view, so that another background
     * can replace it.
     */
    public static void reset(Activity activity) {
        View view = activity.findViewById(R.id.picture_background);
        if (view instanceof ImageView) {
            ((ImageView) view).setImageDrawable(null);
        }
    }

    public void apply() {
        int color = ContextCompat.getColor(activity, placeholderColor);
        if (view instanceof ImageView) {
            ((ImageView) view).setImageDrawable(null);
        }
        view.setBackgroundColor(color);
    }
}
