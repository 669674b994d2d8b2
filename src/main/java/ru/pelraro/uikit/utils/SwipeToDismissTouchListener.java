/*
 * A touch listener that tracks horizontal drag from the press point. Once the drag exceeds the
 * touch slop, the view follows the finger and fades. On release, a drag past a third of the width
 * animates the view off-screen and then calls the callback. A shorter drag, or a cancel, animates
 * the view back.
 */
package ru.pelraro.uikit.utils;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Lets a view be swiped away sideways: past a third of its width it slides out and the callback
 * hears of it, short of that it slides back.
 */
public class SwipeToDismissTouchListener implements View.OnTouchListener {

    public interface DismissCallback {
        void onDismiss();
    }

    private final int touchSlop;
    private final DismissCallback callback;
    private float downX;
    private boolean swiping;

    public SwipeToDismissTouchListener(Context context, DismissCallback callback) {
        this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        this.callback = callback;
    }

    @Override
    public boolean onTouch(final View view, MotionEvent event) {
        // Computed before the switch. On ACTION_DOWN it uses the previous press point, but that
        // value is unused there.
        float dx = event.getRawX() - downX;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getRawX();
                swiping = false;
                // Returns false so the view's own touch handling still gets the press.
                return false;
            case MotionEvent.ACTION_MOVE:
                // Once set, the flag stays true until the gesture ends, even if the finger drifts
                // back inside the slop.
                swiping |= Math.abs(dx) > touchSlop;
                if (swiping) {
                    view.setTranslationX(dx);
                    // Opacity falls with distance. For a 300 px wide view, dx = 150 gives alpha
                    // 0.5, and the value is clamped at 0.
                    view.setAlpha(Math.max(0f, 1f - Math.abs(dx) / view.getWidth()));
                }
                return swiping;
            case MotionEvent.ACTION_UP:
                // For a 300 px view the drag must exceed 100 px; the direction does not matter.
                if (swiping && Math.abs(dx) > view.getWidth() / 3f) {
                    // Slides one full width in the drag's direction, and the callback runs only
                    // when the animation ends.
                    view.animate().translationX(Math.signum(dx) * view.getWidth()).alpha(0f)
                            .withEndAction(callback::onDismiss).start();
                    return true;
                }
                // fall through: not far enough, back into place
            case MotionEvent.ACTION_CANCEL:
                view.animate().translationX(0f).alpha(1f).start();
                // Reports the gesture as consumed only if it had become a swipe.
                boolean consumed = swiping;
                swiping = false;
                return consumed;
            default:
                return false;
        }
    }
}
