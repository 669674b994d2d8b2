package ru.pelraro.ui.fragments.mailbox.category;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;

/**
 * What the category confirmation dialog shows: its texts, the category icon and the colour
 * resource the icon is tinted with.
 */
public interface CategoryConfirmationViewModel {

    String getMainText();

    String getConfirmationText();

    String getButtonText();

    @DrawableRes
    int getDrawableResId();

    @ColorRes
    int getColorRes();
}
