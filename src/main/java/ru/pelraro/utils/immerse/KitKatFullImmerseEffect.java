/*
 * Immersive effect that hides the toolbar together with the status and navigation bars and brings
 * them back together. It tracks the wanted state in uiShown, which is seeded from the toolbar at
 * attach and saved in a parcel. The show and hide hooks edit the decor view's system UI flags.
 * onSystemUiVisibilityChange follows changes the system reports and moves the toolbar to match.
 * onActivityResume and onReapply set the flags again after they were lost, and each hide posts a
 * delayed applied notification that a later show, hide or reported change cancels.
 */
package ru.pelraro.utils.immerse;

import android.app.Activity;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logTag = "KitKatFullImmerseEffect", logLevel = Level.D)
public class KitKatFullImmerseEffect extends ImmerseEffect implements View.OnSystemUiVisibilityChangeListener {

    private static final Log log = Log.getLog(KitKatFullImmerseEffect.class);
    /**
     * Wanted state of the UI, and the only field written to and read from the parcel.
     */
    private boolean uiShown;

    protected KitKatFullImmerseEffect(Parcel source) {
        uiShown = source.readByte() != 0;
    }

    public KitKatFullImmerseEffect() {
    }

    @Override
    public void onAttach() {
        uiShown = getToolbar().isShown();
        log.d("immerse onAttach" + uiShown);
        // Registers for system bar changes; onDetach removes the listener again, so attach and
        // detach must come in pairs.
        getDecorView2().setOnSystemUiVisibilityChangeListener(this);
    }

    @Override
    public void onDetach() {
        getDecorView2().setOnSystemUiVisibilityChangeListener(null);
    }

    @Override
    public void onShowUi(boolean animated) {
        // Drops a pending applied notification from an earlier hide, so it cannot fire after the
        // UI is shown again.
        cancelPendingCallbacks();
        getToolbar().showToolbar(animated);
        // The flags change only when a hiding flag is set; otherwise only the toolbar moves.
        if ((getDecorView2().getSystemUiVisibility() & (View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN)) != 0) {
            int visibility = getDecorView2().getSystemUiVisibility();
            visibility &= ~(View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            int visibility1 = (getDecorView2().getSystemUiVisibility() & (View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN));
            // Layout flags are added only when none of the three is present. For example, with
            // LAYOUT_STABLE and FULLSCREEN set the mask gives LAYOUT_STABLE, so FULLSCREEN is
            // cleared and no layout flag is added.
            if (visibility1 == 0) {
                visibility |= (View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            }
            getDecorView2().setSystemUiVisibility(visibility);
            getDecorView2().requestLayout();
        }
        uiShown = true;
        log.d("immerse onShowUi");
    }

    @Override
    public void onHideUi(boolean animated) {
        cancelPendingCallbacks();
        // isShown is false while a hide animation runs, so a second hide during it takes the else
        // branch and leaves the toolbar alone.
        if (getToolbar().isShown()) {
            getToolbar().hideToolbar(animated);
            int visibility = getDecorView2().getSystemUiVisibility();
            visibility = visibility | View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            getDecorView2().setSystemUiVisibility(visibility);
            if (animated) {
                // The extra 250 equals the toolbar's animation duration, so the animated case
                // waits 750 ms instead of 500.
                postDelayed(new NotifyAppliedAction(), 500 + 250);
            } else {
                postDelayed(new NotifyAppliedAction(), 500);
            }
        } else {
            int visibility = getDecorView2().getSystemUiVisibility();
            visibility = visibility | View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            getDecorView2().setSystemUiVisibility(visibility);
            postDelayed(new NotifyAppliedAction(), 500);
        }
        uiShown = false;
        log.d("immerse onHideUi");
    }

    @Override
    public void onActivityResume(Activity activity) {
        // Reads the attached activity's decor view, not the parameter, and does nothing while the
        // UI is meant to be hidden.
        if (uiShown) {
            int visibility = getDecorView2().getSystemUiVisibility();
            visibility = visibility & ~(View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            visibility = visibility | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            getDecorView2().setSystemUiVisibility(visibility);
            getDecorView2().requestLayout();
        }
    }

    @Override
    public void onReapply() {
        // First case: the UI should be shown but all three layout flags are gone, so they are set
        // again and the toolbar is shown without animation.
        if (uiShown && (getDecorView2().getSystemUiVisibility() & (View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)) == 0) {
            int visibility = getDecorView2().getSystemUiVisibility();
            visibility = visibility | (View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            getDecorView2().setSystemUiVisibility(visibility);
            getToolbar().showToolbar(false);
        } else if (!uiShown && ((getDecorView2().getSystemUiVisibility() & (View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION)) == 0)) {
            getToolbar().hideToolbar(false);
            int visibility = getDecorView2().getSystemUiVisibility();
            visibility = visibility | View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            getDecorView2().setSystemUiVisibility(visibility);
        }
    }

    @Override
    public boolean isUiShown() {
        return uiShown;
    }

    @Override
    public void onSystemUiVisibilityChange(int visibility) {
        cancelPendingCallbacks();
        // A reported value with no hiding flag counts as shown and sends the applied
        // notification.
        if ((visibility & (View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN)) == 0) {
            log.d("immerse onSystemVisibilityChange visible " + uiShown);
            if (!getToolbar().isShown()) {
                getToolbar().showToolbar(false);
            }
            uiShown = true;
            notifyApplied();
        } else if (visibility == (View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN)) {
            log.d("immerse onSystemVisibilityChange " + uiShown);
            if (getToolbar().isShown()) {
                getToolbar().hideToolbar(false);
            }
            uiShown = false;
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes one byte, 1 for shown; the parcel constructor reads any non-zero byte back as
        // true.
        dest.writeByte((byte) (uiShown ? 1 : 0));
    }

    public static final Parcelable.Creator<KitKatFullImmerseEffect> CREATOR = new Parcelable.Creator<KitKatFullImmerseEffect>() {
        @Override
        public KitKatFullImmerseEffect createFromParcel(Parcel source) {
            return new KitKatFullImmerseEffect(source);
        }

        @Override
        public KitKatFullImmerseEffect[] newArray(int size) {
            return new KitKatFullImmerseEffect[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
