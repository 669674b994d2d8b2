package ru.pelraro.ui.bottombar;

import android.view.View;

/**
 * Where the bottom bar slides to when it hides.
 */
public enum HideDirection {
    DOWN;

    /**
     * The distance to move the view by: its whole height, downwards.
     */
    public float getHideDy(View view) {
        return view.getHeight();
    }
}
