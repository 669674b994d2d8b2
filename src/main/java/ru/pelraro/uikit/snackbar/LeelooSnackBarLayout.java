/*
 * Concrete subclass of BaseMailSnackBarLayout with no behavior of its own, only the four view
 * constructors passed through.
 */
package ru.pelraro.uikit.snackbar;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

public class LeelooSnackBarLayout extends BaseMailSnackBarLayout {

    public LeelooSnackBarLayout(Context context) {
        super(context);
    }

    /**
     * This is the form a LayoutInflater calls when this class is the root of an inflated XML
     * layout.
     */
    public LeelooSnackBarLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public LeelooSnackBarLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public LeelooSnackBarLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
}
