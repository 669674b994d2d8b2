/*
 * Effect that keeps the system bars visible while letting content lay out behind them. It gives
 * its parent class layout-only flags and puts those flags back on the decor view when the activity
 * resumes.
 */
package ru.pelraro.utils.immerse;

import android.app.Activity;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

class KitKatAlwaysShownUiEffect extends AlwaysShownUiEffect {

    KitKatAlwaysShownUiEffect() {
    }

    KitKatAlwaysShownUiEffect(Parcel parcel) {
        super(parcel);
    }

    @Override
    protected int getFlags() {
        // Only the three layout flags and none of the hiding ones, so the bars stay visible while
        // content extends under them.
        return View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
    }

    @Override
    public void onActivityResume(Activity activity) {
        // Uses the activity passed in rather than an attached one, so it works without attach.
        View decor = activity.getWindow().getDecorView();
        int visibility = decor.getSystemUiVisibility();
        // Clears any leftover hiding flags before adding the layout flags, and keeps all other
        // bits of the current value.
        visibility &= ~(View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        visibility |= View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        decor.setSystemUiVisibility(visibility);
        decor.requestLayout();
    }

    /**
     * Required by Parcelable to rebuild the effect after it has been saved.
     */
    public static final Parcelable.Creator<KitKatAlwaysShownUiEffect> CREATOR = new Parcelable.Creator<KitKatAlwaysShownUiEffect>() {
        @Override
        public KitKatAlwaysShownUiEffect createFromParcel(Parcel source) {
            return new KitKatAlwaysShownUiEffect(source);
        }

        @Override
        public KitKatAlwaysShownUiEffect[] newArray(int size) {
            return new KitKatAlwaysShownUiEffect[size];
        }
    };

}
