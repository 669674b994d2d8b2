package ru.pelraro.ui.fragments.mailbox.newmail.filepicker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.widget.ViewAnimator;

/**
 * Shows one of its children at a time and switches between them, with the set in and out
 * animations unless animation is turned off.
 */
public class AnimatedViewSwitcher extends ViewAnimator {

    private boolean animationEnabled = true;

    public AnimatedViewSwitcher(Context context) {
        super(context);
    }

    public AnimatedViewSwitcher(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAnimationEnabled(boolean animationEnabled) {
        this.animationEnabled = animationEnabled;
    }

    /**
     * Shows the child at the given index; nothing happens when there is no such child.
     */
    public void showChild(int index) {
        if (index >= 0 && index < getChildCount() && index != getDisplayedChild()) {
            display(index);
        }
    }

    /**
     * Shows the next child, the first after the last.
     */
    public void switchView() {
        if (getChildCount() > 1) {
            display((getDisplayedChild() + 1) % getChildCount());
        }
    }

    private void display(int index) {
        if (animationEnabled) {
            setDisplayedChild(index);
        } else {
            Animation in = getInAnimation();
            Animation out = getOutAnimation();
            setInAnimation(null);
            setOutAnimation(null);
            setDisplayedChild(index);
            setInAnimation(in);
            setOutAnimation(out);
        }
    }
}
