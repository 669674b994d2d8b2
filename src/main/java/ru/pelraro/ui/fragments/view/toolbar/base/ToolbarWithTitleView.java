/*
 * Contract for toolbar views whose title visibility, appearance, color, padding and typeface, and
 * whose overflow and navigation icon colors, can be set. The factory routes these views to the
 * support manager.
 */
package ru.pelraro.ui.fragments.view.toolbar.base;

import android.graphics.Typeface;

public interface ToolbarWithTitleView {

    void setTitleVisible(boolean visible);

    void setTitleTextAppearance(int resId);

    void setTitleTextColor(int textColor);

    void setTitlePadding(int start, int top, int end, int bottom);

    void setTitleTypeface(Typeface tf);

    void setOverflowIconTint(int color);

    void setNavigationIconColor(int color);
}
