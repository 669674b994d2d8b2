/*
 * Lays a swipe hint over a mail row: a white, partly transparent circle at the end edge slides
 * left by its design type's distance, restarting each cycle for as long as the view is attached to
 * a window. The design type decides the background, the slide's distance and its duration. The
 * constructor applies the default type's background. Attaching starts the animation and detaching
 * stops it. setDesignType restarts the slide only while it is running. A tap anywhere on the view
 * forwards to the listener, if one is set.
 */
package ru.pelraro.ui.fragments.view.quickactions;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import ru.pelraro.ui.fragments.tutorial.TutorialDesignType;

/**
 * The swipe hint laid over a mail row: a touch mark that slides to the left again and again, by
 * the distance and for the time of its design type, over a dimmed row unless the type has no
 * background. A tap on it ends the hint through the listener.
 */
public class QuickActionsTutorialView extends FrameLayout {

    /**
     * ARGB black with alpha 0x66, which is 102 of 255, so the row under the hint stays visible.
     */
    private static final int DIM_COLOR = 0x66000000;
    private static final int MARK_SIZE_DP = 40;

    private final View mark;
    private TutorialDesignType designType = TutorialDesignType.MIDDLE_SWIPE_WITH_BACKGROUND;
    private QuickActionView.TutorialListener listener;
    private ObjectAnimator animator;

    public QuickActionsTutorialView(Context context) {
        super(context);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // dp to pixels, truncated by the cast: 40 dp at density 2.0 gives 80 px, and at density
        // 1.5 gives 60 px.
        int size = (int) (MARK_SIZE_DP * context.getResources().getDisplayMetrics().density);
        mark = new View(context);
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(Color.WHITE);
        // Alpha on the 0 to 255 scale, so the circle is about 70% opaque.
        circle.setAlpha(180);
        mark.setBackground(circle);
        // The circle starts at the end edge, so the negative translation in startAnimation moves
        // it across the row.
        addView(mark, new LayoutParams(size, size, Gravity.END | Gravity.CENTER_VERTICAL));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener a tap does nothing.
                if (listener != null) {
                    listener.hideQuickActionsTutorial();
                }
            }
        });
        applyDesign();
    }

    public static QuickActionsTutorialView inflate(LayoutInflater inflater) {
        return new QuickActionsTutorialView(inflater.getContext());
    }

    public void setDesignType(TutorialDesignType designType) {
        this.designType = designType;
        applyDesign();
        // A type set before attach only changes the background; onAttachedToWindow starts the
        // slide later with the new values.
        if (animator != null) {
            startAnimation();
        }
    }

    public TutorialDesignType getDesignType() {
        return designType;
    }

    public void setListener(QuickActionView.TutorialListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startAnimation();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancelled before super so no animator keeps driving the mark once the view is off the
        // window.
        stopAnimation();
        super.onDetachedFromWindow();
    }

    public void stopAnimation() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        // Puts the mark back at rest, so the next start and a stopped hint both begin at the end
        // edge.
        mark.setTranslationX(0f);
    }

    private void startAnimation() {
        // Cancels any earlier animator, so only one runs at a time.
        stopAnimation();
        // Slides from 0 to minus the type's distance: a distance of 100 px moves the mark 100 px
        // left of its rest place.
        animator = ObjectAnimator.ofFloat(mark, View.TRANSLATION_X, 0f, -designType.getTranslateToLeft(getContext()));
        animator.setDuration(designType.getAnimQuickActionViewScrollDuration());
        // With INFINITE and RESTART, each cycle jumps back to 0 rather than sliding back.
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.RESTART);
        animator.start();
    }

    private void applyDesign() {
        setBackgroundColor(designType.isWithoutBackground() ? Color.TRANSPARENT : DIM_COLOR);
    }
}
