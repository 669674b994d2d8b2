/*
 * Shows one snackbar at a time inside a parent view group, taking its text, action, click, swipe
 * and timing from SnackbarParams. show builds and slides in a fresh layout when none is attached
 * or the current one is leaving, then binds the params and restarts a main-thread timer that later
 * hides it. Hiding runs the delegate's out-animation, and when that ends it removes the view and
 * calls the params' callback. The layout, the hiding flag and the callback are shared by these
 * paths.
 */
package ru.pelraro.uikit.snackbar;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorListenerAdapter;

import ru.pelraro.uikit.R;
import ru.pelraro.uikit.utils.SwipeToDismissTouchListener;

public class BaseSnackBarUpdater {


    /**
     * The handler runs on the main looper so the timed hide runs on the UI thread. hideRunnable is
     * one fixed instance, which lets removeCallbacks cancel any pending hide.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            dismissIfShown();
        }
    };
    private final LayoutInflater inflater;
    @NonNull
    private final ViewGroup parent;
    private BaseMailSnackBarLayout snackBarLayout;
    private SnackBarDelegate delegate;
    @Nullable
    private Integer anchorId;
    /**
     * True from the start of an out-animation until it ends or a new show replaces the layout. It
     * blocks a second out-animation from starting.
     */
    private boolean hiding;
    private SnackbarUpdater.SnackbarCallback callback = SnackbarParams.DoNothingSnackbarCallback.getInstance();
    protected Context context;

    BaseSnackBarUpdater(@NonNull ViewGroup parent, @NonNull LayoutInflater inflater, @NonNull Context context, int anchorId, @NonNull CoordinatorLayout.Behavior<View> behavior) {
        // Only the application context is kept, and the delegate receives the same one for
        // resources.
        this.context = context.getApplicationContext();
        this.parent = parent;
        this.inflater = inflater;
        this.delegate = new SnackBarDelegate(getContext(), behavior);
        this.anchorId = anchorId;
    }

    BaseSnackBarUpdater(@NonNull ViewGroup parent, @NonNull LayoutInflater inflater, @NonNull Context context, @NonNull CoordinatorLayout.Behavior<View> behavior) {
        this.context = context.getApplicationContext();
        this.parent = parent;
        this.inflater = inflater;
        this.delegate = new SnackBarDelegate(getContext(), behavior);
        this.anchorId = null;
    }

    public Context getContext() {
        return context;
    }

    private void createLayout() {
        // Inflated against the parent to get its layout params but not attached. The outline is
        // removed so no elevation shadow is drawn, and the view stays invisible until the
        // in-animation starts, so it does not flash at its resting place.
        snackBarLayout = (BaseMailSnackBarLayout) inflater.inflate(delegate.getLayoutResId(), parent, false);
        snackBarLayout.setOutlineProvider(null);
        snackBarLayout.setVisibility(View.INVISIBLE);
        snackBarLayout.setLayoutParams(delegate.createLayoutParams(anchorId, parent));
        getMessageView().setVisibility(View.VISIBLE);
    }

    public void setAnchorId(@Nullable Integer anchorId) {
        // A change applies at once to a current layout; otherwise it applies at the next
        // createLayout.
        this.anchorId = anchorId;
        if (snackBarLayout != null) {
            snackBarLayout.setLayoutParams(delegate.createLayoutParams(this.anchorId, parent));
        }
    }

    /**
     * Both view lookups need a layout, so they can only run after the first show.
     */
    private TextView getMessageView() {
        return (TextView) snackBarLayout.findViewById(R.id.snackbar_text);
    }

    private Button getActionView() {
        return (Button) snackBarLayout.findViewById(R.id.snackbar_action);
    }

    private BaseMailSnackBarLayout getLayout() {
        return snackBarLayout;
    }

    private void setCallback(SnackbarUpdater.SnackbarCallback callback) {
        this.callback = callback;
    }

    protected void dismissIfShown() {
        if (isShown()) {
            hideLayout();
        }
    }

    protected void removeLayout() {
        // Only an attached layout is removed, and each show inflates a new one, so onDismissed2
        // fires at most once per layout.
        if (isShown()) {
            parent.removeView(snackBarLayout);
            notifyDismissed();
        }
    }

    protected void notifyDismissed() {
        callback.onDismissed2();
    }

    private void showLayout() {
        createLayout();
        parent.addView(snackBarLayout);
        // Measuring against the parent's size gives a height before any layout pass. The start
        // offset is that height plus anchorOffset; for example, 120 px and -16 start it at 104 px,
        // and animateIn slides it to -16.
        snackBarLayout.measure(View.MeasureSpec.makeMeasureSpec(parent.getWidth(), View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(parent.getHeight(), View.MeasureSpec.AT_MOST));
        ViewCompat.setTranslationY(snackBarLayout, snackBarLayout.getMeasuredHeight() + delegate.getAnchorOffset());
        delegate.animateIn(snackBarLayout, new ViewPropertyAnimatorListenerAdapter() {

            @Override
            public void onAnimationStart(View view) {
                snackBarLayout.setVisibility(View.VISIBLE);
                // The text fades in 70 ms after the 300 ms slide begins and is fully visible at
                // 250 ms.
                fadeIn(README_SHOW_LAYOUT_ANIMATION_DELAY, README_SHOW_LAYOUT_ANIMATION_DURATION);
            }

            @Override
            public void onAnimationEnd(View view) {
                callback.onShown2();
            }

        });
    }

    private static final int README_SHOW_LAYOUT_ANIMATION_DELAY = 70;
    private static final int README_SHOW_LAYOUT_ANIMATION_DURATION = 180;

    private static final int README_HIDE_LAYOUT_ANIMATION_DURATION = 180;

    private void hideLayout() {
        if (!hiding) {
            hiding = true;
            // The layout being hidden is captured because a show during the animation can replace
            // snackBarLayout. In that case only the old view is removed, with no dismissal
            // callback, and the hiding flag is left as that show reset it.
            final View hidingLayout = snackBarLayout;
            delegate.animateOut(snackBarLayout, new ViewPropertyAnimatorListenerAdapter() {

                @Override
                public void onAnimationStart(View view) {
                    fadeOut(0, README_HIDE_LAYOUT_ANIMATION_DURATION);
                }

                @Override
                public void onAnimationEnd(View view) {
                    if (hidingLayout != snackBarLayout) {
                        parent.removeView(hidingLayout);
                        return;
                    }
                    hiding = false;
                    removeLayout();
                }
            });
        }
    }

    /**
     * Removes the view with no animation and no onDismissed2 call, and cancels any pending timed
     * hide.
     */
    public void dismissImmediately() {
        if (parent != null) {
            parent.removeView(snackBarLayout);
        }
        cancelScheduledDismiss();
    }

    private void showIfHidden() {
        // A show during a hide builds a new layout instead of reviving the one that is leaving.
        // Clearing hiding lets the new layout be hidden later.
        if (!isShown() || hiding) {
            hiding = false;
            showLayout();
        }
    }

    public boolean isShown() {
        return snackBarLayout != null && snackBarLayout.getParent() != null;
    }

    protected void scheduleDismiss(int duration) {
        handler.postDelayed(hideRunnable, duration);
    }

    protected void cancelScheduledDismiss() {
        handler.removeCallbacks(hideRunnable);
    }

    protected void fadeIn(int delay, int duration) {
        ViewCompat.setAlpha(getMessageView(), 0);
        ViewCompat.animate(getMessageView()).alpha(1).setDuration(duration).setStartDelay(delay).start();
        // The action button is faded only when visible, since it is GONE for params without action
        // text.
        if (getActionView().getVisibility() == View.VISIBLE) {
            ViewCompat.setAlpha(getActionView(), 0);
            ViewCompat.animate(getActionView()).alpha(1).setDuration(duration).setStartDelay(delay).start();
        }
    }

    protected void fadeOut(int delay, int duration) {
        ViewCompat.setAlpha(getMessageView(), 1);
        ViewCompat.animate(getMessageView()).alpha(0).setDuration(duration).setStartDelay(delay).start();
        if (getActionView().getVisibility() == View.VISIBLE) {
            ViewCompat.setAlpha(getActionView(), 1);
            ViewCompat.animate(getActionView()).alpha(0).setDuration(duration).setStartDelay(delay).start();
        }
    }

    public void show(SnackbarParams params) {
        // The layout must exist before binding, because binding looks up its views. Any pending
        // hide is cancelled first, so a new show restarts the clock. For example, a 1500 ms
        // snackbar shown again after 1000 ms hides 1500 ms after the second show, and an
        // indefinite one gets no timer.
        showIfHidden();
        bindParams(params);

        cancelScheduledDismiss();
        if (params.isTimed()) {
            scheduleDismiss(params.getDuration());
        }
    }

    /**
     * Привязка параметров snackbar-а к сообщению
     *
     * @param params параметры
     */
    @CallSuper
    public void bindParams(SnackbarParams params) {
        getMessageView().setText(params.getMessage());
        getMessageView().setGravity(params.getGravity());
        if (params.getActionText() != null) {
            bindAction(params);
        } else {
            hideAction();
        }
        getLayout().setOnClickListener(params.getClickListener());
        setCallback(params.getCallback());
        if (params.isSwipeable()) {
            // A swipe skips the out-animation and calls onDismissed2 through removeLayout before
            // calling onSwipeDismissed.
            getLayout().setOnTouchListener(new SwipeToDismissTouchListener(context, new SwipeToDismissTouchListener.DismissCallback() {

                @Override
                public void onDismiss() {
                    removeLayout();
                    callback.onSwipeDismissed();
                }
            }));
        }
    }

    private void bindAction(SnackbarParams args) {
        getActionView().setVisibility(View.VISIBLE);
        getActionView().setText(args.getActionText());
        // Non-raw actions are wrapped so that one tap runs the listener and then hides the
        // snackbar.
        if (args.isRawAction()) {
            getActionView().setOnClickListener(args.getActionListener());
        } else {
            getActionView().setOnClickListener(new OnActionClickListener(args.getActionListener()));
        }
        {
            final TextView view = getMessageView();
            // With an action, the message's right padding drops to 0 so the text runs up to the
            // button. hideAction instead copies the left padding to the right, giving 24 px on
            // both sides when the left padding is 24 px.
            view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), 0, view.getPaddingBottom());
        }
    }

    private void hideAction() {
        getActionView().setVisibility(View.GONE);
        final TextView view = getMessageView();
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingLeft(), view.getPaddingBottom());
    }

    private class OnActionClickListener implements View.OnClickListener {
        private final View.OnClickListener clickListener;

        private OnActionClickListener(View.OnClickListener clickListener) {
            this.clickListener = clickListener;
        }

        @Override
        public void onClick(View v) {
            // Detaching first makes further taps during the out-animation do nothing. The wrapped
            // listener runs before the hide starts.
            getActionView().setOnClickListener(null);
            clickListener.onClick(v);
            dismissIfShown();
        }
    }

    public void onDestroy() {

    }
}
