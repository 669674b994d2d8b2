/*
 * Abstract LinearLayout base for snackbar views that adds nothing beyond the four view
 * constructors; BaseSnackBarUpdater casts each inflated snackbar root to this type.
 */
package ru.pelraro.uikit.snackbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

public abstract class BaseMailSnackBarLayout extends LinearLayout {

    public BaseMailSnackBarLayout(Context context) {
        super(context);
    }

    public BaseMailSnackBarLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseMailSnackBarLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Needs API 21 or later, like the LinearLayout constructor it calls.
     */
    public BaseMailSnackBarLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
}
