/*
 * Base for effects that show and hide an activity's toolbar and system bars, with static methods
 * building concrete effects through one fixed factory. A caller attaches the effect to an activity
 * and a ToolbarController, then calls showUi, hideUi or toggleUi. These final methods check
 * attachment and forward to the onShowUi and onHideUi hooks that subclasses override. Subclasses
 * post delayed work through postDelayed on a lazily created Handler and report a finished change
 * to the AppliedListener through notifyApplied. detach calls onDetach and then drops every pending
 * callback.
 */
package ru.pelraro.utils.immerse;

import android.app.Activity;
import android.os.Handler;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

@SuppressWarnings("UnusedParameters")
public abstract class ImmerseEffect implements Parcelable {


    // WARNING, if you are adding new factories, make sure you consider all API levels still supported
    private static final EffectFactory factory = new PostKitKatEffectFactory();

    private Activity activity;
    private ToolbarController toolbar;
    private Handler handler;

    public static ImmerseEffect createFullEffect() {
        return factory.createFull();
    }

    public static ImmerseEffect createActionBarEffect() {
        return factory.createActionBar();
    }

    public static ImmerseEffect createAlwaysShownEffect() {
        return factory.createAlwaysShown();
    }

    public void onAttach() {
    }

    public void onActivityResume(Activity activity) {
    }

    public void onShowUi(boolean animated) {
    }

    public void onHideUi(boolean animated) {
    }

    public abstract boolean isUiShown();

    public void onDetach() {
    }

    public void onReapply() {
    }

    /**
     * Only one listener is kept; setting another replaces it, and null turns notification off.
     */
    private AppliedListener appliedListener;

    protected void notifyApplied() {
        if (appliedListener != null) {
            appliedListener.onApplied();
        }
    }

    public interface AppliedListener {
        public void onApplied();
    }

    /**
     * Runnable form of notifyApplied, so subclasses can post the notification with a delay.
     */
    protected class NotifyAppliedAction implements Runnable {
        @Override
        public void run() {
            notifyApplied();
        }
    }

    public void setAppliedListener(AppliedListener appliedListener) {
        this.appliedListener = appliedListener;
    }

    /**
     * The fields are stored before the check, so a null argument throws IllegalStateException and
     * onAttach is not called.
     */
    public final void attach(Activity activity, ToolbarController toolbar) {
        this.activity = activity;
        this.toolbar = toolbar;
        checkAttached();
        onAttach();
    }

    public final void detach() {
        checkAttached();
        onDetach();
        // Runs after onDetach, so callbacks posted from onDetach are removed as well.
        cancelPendingCallbacks();
    }

    public void cancelPendingCallbacks() {
        if (handler != null) {
            // A null token removes every posted runnable and message, not only NotifyAppliedAction
            // ones.
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Both directions are animated; which one runs depends on the subclass's isUiShown.
     */
    public void toggleUi() {
        if (isUiShown()) {
            hideUi(true);
        } else {
            showUi(true);
        }
    }

    public void refreshLayout(View actionBarContainer) {
        // re-setting the layout params requests a new measure
        //noinspection RedundantCast
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) actionBarContainer.getLayoutParams();
        actionBarContainer.setLayoutParams(params);
        actionBarContainer.invalidate();
    }

    public final void showUi(boolean animated) {
        checkAttached();
        onShowUi(animated);
    }

    public final void hideUi(boolean animated) {
        checkAttached();
        onHideUi(animated);
    }

    private void checkAttached() {
        if (!isAttached()) {
            throw new IllegalStateException();
        }
    }


    public boolean isAttached() {
        return activity != null && toolbar != null;
    }

    protected void postDelayed(Runnable runnable, int timeout) {
        if (handler == null) {
            // A Handler made with no arguments binds to the calling thread's looper, so posted
            // runnables run on the thread that made the first post.
            handler = new Handler();
        }
        handler.postDelayed(runnable, timeout);
    }

    protected Activity getActivity() {
        return activity;
    }

    protected ToolbarController getToolbar() {
        return toolbar;
    }

    /**
     * Needs an attached activity; called before attach it throws NullPointerException.
     */
    protected View getDecorView2() {
        return getActivity().getWindow().getDecorView();
    }

    private interface EffectFactory {
        public ImmerseEffect createFull();

        public ImmerseEffect createActionBar();

        public ImmerseEffect createAlwaysShown();
    }

    private static class PostKitKatEffectFactory implements EffectFactory {
        @Override
        public ImmerseEffect createFull() {
            return new KitKatFullImmerseEffect();
        }

        @Override
        public ImmerseEffect createActionBar() {
            return new HideActionBarEffect();
        }

        @Override
        public ImmerseEffect createAlwaysShown() {
            return new KitKatAlwaysShownUiEffect();
        }
    }
}
