/*
 * Variants of the quick-action swipe tutorial. Each pairs a dimension resource for how far the row
 * shifts left with a swipe animation duration. The two middle variants share the big translate and
 * 1500, while the small one uses the middle translate and 700.
 */
package ru.pelraro.ui.fragments.tutorial;

import android.content.Context;

import com.my.mail.R;

public enum TutorialDesignType {

    MIDDLE_SWIPE_WITH_BACKGROUND(R.dimen.quick_action_tutorial_big_translate, 1500),
    MIDDLE_SWIPE_WITHOUT_BACKGROUND(R.dimen.quick_action_tutorial_big_translate, 1500),
    SMALL_SWIPE_WITH_BACKGROUND(R.dimen.quick_action_tutorial_middle_translate, 700),;

    private final int mTranslateToLeftResId;
    private final int mAnimQuickActionViewScrollDuration;

    TutorialDesignType(int translateToLeftResId, int animSwipeDuration){
        this.mTranslateToLeftResId = translateToLeftResId;
        this.mAnimQuickActionViewScrollDuration = animSwipeDuration;
    }

    public int getTranslateToLeft(Context context) {
        // Resolved on every call against the given context's resources, as an integer pixel
        // offset.
        return context.getResources().getDimensionPixelOffset(mTranslateToLeftResId);
    }

    public int getAnimQuickActionViewScrollDuration() {
        return mAnimQuickActionViewScrollDuration;
    }

    public boolean isWithoutBackground() {
        // Only the middle variant without background returns true; the small variant always has
        // one.
        return this == MIDDLE_SWIPE_WITHOUT_BACKGROUND;
    }

    public boolean isMiddleSwipe() {
        return this == MIDDLE_SWIPE_WITH_BACKGROUND || this == MIDDLE_SWIPE_WITHOUT_BACKGROUND;
    }
}
