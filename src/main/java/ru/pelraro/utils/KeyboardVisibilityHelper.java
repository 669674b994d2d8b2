/*
 * Hooks the root view's global layout passes and fires a callback only when the keyboard guess
 * changes. The hook is added in the constructor and lasts until release() removes it and drops the
 * listener.
 */
package ru.pelraro.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Tells its listener when the soft keyboard of the activity opens and closes, judged by how much
 * of the window's height the visible frame lost (more than a quarter means the keyboard is up).
 */
public class KeyboardVisibilityHelper {

    private final View mRoot;
    private KeyboardVisibilityListener mListener;
    /**
     * Last state reported. It starts false, so a keyboard already up at the first layout still
     * triggers onKeyboardShown.
     */
    private boolean mShown;

    private final ViewTreeObserver.OnGlobalLayoutListener mLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            Rect visible = new Rect();
            mRoot.getWindowVisibleDisplayFrame(visible);
            int height = mRoot.getRootView().getHeight();
            // Example: height 2000 and visible bottom 1200 leave 800 hidden, which is above 2000 /
            // 4 = 500, so shown. Bottom 1900 leaves 100, so hidden. A zero height, as before
            // layout, reads as hidden.
            boolean shown = height > 0 && height - visible.bottom > height / 4;
            if (shown != mShown) {
                mShown = shown;
                // Copied once so that the check and the call use the same listener.
                KeyboardVisibilityListener listener = mListener;
                if (listener != null) {
                    if (shown) {
                        listener.onKeyboardShown();
                    } else {
                        listener.onKeyboardHidden();
                    }
                }
            }
        }
    };

    KeyboardVisibilityHelper(View root) {
        mRoot = root;
        mRoot.getViewTreeObserver().addOnGlobalLayoutListener(mLayoutListener);
    }

    public static KeyboardVisibilityHelper from(Activity activity) {
        return new KeyboardVisibilityHelper(activity.getWindow().getDecorView());
    }

    public void setListener(KeyboardVisibilityListener listener) {
        mListener = listener;
    }

    public boolean isKeyboardShown() {
        return mShown;
    }

    public void release() {
        mListener = null;
        mRoot.getViewTreeObserver().removeOnGlobalLayoutListener(mLayoutListener);
    }

    public interface KeyboardVisibilityListener {
        void onKeyboardShown();

        void onKeyboardHidden();
    }
}
