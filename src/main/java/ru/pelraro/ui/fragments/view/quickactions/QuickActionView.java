/*
 * Holds two children in a frame: the action buttons pinned to the end, and the content view added
 * after them, so drawn on top, which slides left to uncover them. onInterceptTouchEvent decides
 * when a horizontal drag starts and has prepareActions build the buttons; onTouchEvent then moves
 * the content with the finger, clamped between 0 and minus the buttons' width, and on release
 * opens or closes by the halfway point. showActions and hideActions animate the content and keep
 * actionsShown, firing the open and close runnables only when the state really changes. The drag
 * and showActions use contentView without a null check, so setContentView must come first.
 */
package ru.pelraro.ui.fragments.view.quickactions;

import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * A list row that the user swipes to the left to uncover its quick action buttons. The buttons
 * come from the provider when a swipe starts; a row without buttons does not move.
 */
public class QuickActionView extends FrameLayout {

    /**
     * Told when a row that holds a tutorial hint is swiped open.
     */
    public interface TutorialListener {
        void hideQuickActionsTutorial();

        void hideListTutorial();
    }

    interface ActionsProvider {
        ActionsAdapter createActions(QuickActionView view);
    }

    private final LinearLayout actionsContainer;
    private final int touchSlop;
    private View contentView;
    private ActionsProvider actionsProvider;
    private TutorialListener tutorialListener;
    private Runnable onOpened;
    private Runnable onClosed;
    /**
     * True from showActions until hideActions; it sets where a drag starts from and whether
     * prepareActions rebuilds the buttons.
     */
    private boolean actionsShown;
    private boolean tutorialShown;
    private float downX;
    private float downY;
    /**
     * Set once a move passes the slop test; from then on this view, not its children, gets the
     * gesture until up or cancel.
     */
    private boolean dragging;

    public QuickActionView(Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        actionsContainer = new LinearLayout(context);
        actionsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(actionsContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.END));
    }

    public void setContentView(View contentView) {
        this.contentView = contentView;
        addView(contentView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public View getContentView() {
        return contentView;
    }

    void setActionsProvider(ActionsProvider actionsProvider) {
        this.actionsProvider = actionsProvider;
    }

    void setOpenListeners(Runnable onOpened, Runnable onClosed) {
        this.onOpened = onOpened;
        this.onClosed = onClosed;
    }

    public boolean isActionsShown() {
        return actionsShown;
    }

    public void setTutorialListener(TutorialListener tutorialListener) {
        this.tutorialListener = tutorialListener;
    }

    public boolean isTutorialShown() {
        return tutorialShown;
    }

    public void setTutorialShown(boolean tutorialShown) {
        this.tutorialShown = tutorialShown;
    }

    /**
     * The hint is shown over closed actions.
     */
    public void prepareTutorial() {
        // Closing first means the hint always starts with the content back at 0.
        hideActions();
        tutorialShown = true;
    }

    public void resetTutorial() {
        if (contentView != null) {
            // Moves the content back at once, without animation; actionsShown is left as it is.
            contentView.setTranslationX(0);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                // Down is never intercepted, so children such as the row's content still get it;
                // only the start point is kept.
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getX() - downX;
                // A drag starts when the x distance passes the slop and beats the y distance, and
                // only if the row has buttons: with slop 16, dx -20 and dy 5 start it, while dx
                // -20 and dy 30 leave it to the list. prepareActions runs on each such move until
                // it succeeds.
                if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(event.getY() - downY) && prepareActions()) {
                    dragging = true;
                    // Keeps the parent list from taking the gesture back for vertical scrolling.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!dragging) {
            return super.onTouchEvent(event);
        }
        // An open row starts its drag from minus the container's laid-out width.
        int width = actionsContainer.getWidth();
        float start = actionsShown ? -width : 0;
        // Clamped to the range -width to 0: with width 200, a closed row dragged 80 left gives
        // -80, 300 left gives -200, and a rightward drag stays at 0.
        float offset = Math.max(-width, Math.min(0, start + event.getX() - downX));
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                contentView.setTranslationX(offset);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                // Past halfway opens: with width 200, -120 opens and -80 snaps back.
                if (offset < -width / 2f) {
                    showActions();
                } else {
                    hideActions();
                }
                return true;
            default:
                return true;
        }
    }

    /**
     * Fills the buttons when the row is closed; true when there is at least one.
     */
    private boolean prepareActions() {
        // An open row keeps its buttons, so dragging it shut needs no new adapter.
        if (actionsShown) {
            return true;
        }
        // Buttons are rebuilt on every swipe of a closed row, so they follow whatever the provider
        // returns now.
        actionsContainer.removeAllViews();
        ActionsAdapter actions = actionsProvider == null ? null : actionsProvider.createActions(this);
        // No buttons means no drag, and the row stays where it is.
        if (actions == null || actions.getActionsCount() == 0) {
            return false;
        }
        for (int i = 0; i < actions.getActionsCount(); i++) {
            actionsContainer.addView(actions.createActionView(actionsContainer, i));
        }
        // Measured here at the row's full height and free width, so getMeasuredWidth gives the
        // open distance before the next layout pass.
        actionsContainer.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.EXACTLY));
        return true;
    }

    public void showActions() {
        // The animation runs even when already open, to settle a row left partly dragged.
        contentView.animate().translationX(-actionsContainer.getMeasuredWidth()).setDuration(150);
        if (!actionsShown) {
            actionsShown = true;
            if (tutorialListener != null) {
                // Only one hint is told to hide: the quick actions hint if this row shows it, else
                // the list hint.
                if (tutorialShown) {
                    tutorialListener.hideQuickActionsTutorial();
                } else {
                    tutorialListener.hideListTutorial();
                }
            }
            if (onOpened != null) {
                onOpened.run();
            }
        }
    }

    public void hideActions() {
        if (contentView != null) {
            // Null-checked, unlike showActions, so it can run before the content is set, as
            // prepareTutorial may.
            contentView.animate().translationX(0).setDuration(150);
        }
        if (actionsShown) {
            actionsShown = false;
            if (onClosed != null) {
                onClosed.run();
            }
        }
    }
}
