/*
 * Tracks the bar as HIDDEN, SHOWN or mid-animation (SHOWING, HIDING) and turns show and hide
 * requests into BottomBarAnimator calls. A request made while the opposite animation runs is
 * stored in pendingState and replayed from onShown or onHidden, the end callbacks this class
 * registers for in its constructor.
 */
package ru.pelraro.ui.bottombar;

public class StateMachine implements AnimationEndListener {

    private final BottomBarAnimator animator;

    private State state = State.HIDDEN;
    // Requested state to apply once the running animation ends
    private State pendingState = null;

    public StateMachine(BottomBarAnimator animator) {
        this.animator = animator;
        this.animator.addEndListener(this);
    }

    void showWithoutAnimation() {
        if (state == State.HIDDEN) {
            animator.showImmediately();
            state = State.SHOWN;
        } else if (state == State.HIDING) {
            pendingState = State.SHOWN;
        } else {
            // When the bar is already SHOWN or SHOWING, a queued hide is dropped, so the bar
            // settles shown.
            pendingState = null;
        }
    }

    void hideWithoutAnimation() {
        if (state == State.SHOWN) {
            animator.hideImmediately();
            state = State.HIDDEN;
        } else if (state == State.SHOWING) {
            pendingState = State.HIDDEN;
        } else {
            pendingState = null;
        }
    }

    void requestAnimateShow() {
        if (state == State.HIDDEN) {
            state = State.SHOWING;
            animator.animateShow();
        } else if (state == State.HIDING) {
            pendingState = State.SHOWING;
        } else {
            pendingState = null;
        }
    }

    void requestAnimateHide() {
        if (state == State.SHOWN) {
            state = State.HIDING;
            animator.animateHide();
        } else if (state == State.SHOWING) {
            pendingState = State.HIDING;
        } else {
            pendingState = null;
        }
    }

    /**
     * Only a resting state is reapplied; during an animation this does nothing, so the run is not
     * cut short.
     */
    void syncVisibility() {
        if (state == State.HIDDEN) {
            animator.hideImmediately();
        } else if (state == State.SHOWN) {
            animator.showImmediately();
        }
    }

    @Override
    public void onShown() {
        state = State.SHOWN;
        if (pendingState == State.HIDDEN) {
            hideWithoutAnimation();
        } else if (pendingState == State.HIDING) {
            // For example, a hide requested while SHOWING queues HIDING; here state is already
            // SHOWN, so requestAnimateHide starts the hide and sets state to HIDING.
            requestAnimateHide();
        }
        // Cleared after the replay; from a resting state the replayed call takes its first branch
        // and queues nothing, so no request is lost.
        pendingState = null;
    }

    @Override
    public void onHidden() {
        state = State.HIDDEN;
        if (pendingState == State.SHOWN) {
            showWithoutAnimation();
        } else if (pendingState == State.SHOWING) {
            requestAnimateShow();
        }
        pendingState = null;
    }

    public enum State {
        HIDDEN, HIDING, SHOWN, SHOWING
    }
}
