package ru.pelraro.ui.fragments.utils;

import android.view.MotionEvent;

/**
 * The coordinates of one pointer of a touch event.
 */
public final class MotionEventCompat {

    private MotionEventCompat() {
    }

    public static float getX(MotionEvent event, int pointerIndex) {
        return event.getX(pointerIndex);
    }

    public static float getY(MotionEvent event, int pointerIndex) {
        return event.getY(pointerIndex);
    }
}
