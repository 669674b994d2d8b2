package ru.pelraro.utils.immerse;

import android.os.Parcel;

/**
 * Keeps the system bars and the toolbar shown: the UI is never hidden. A subclass gives the
 * system UI flags that are set when the effect is attached.
 */
abstract class AlwaysShownUiEffect extends ImmerseEffect {

    AlwaysShownUiEffect() {
    }

    AlwaysShownUiEffect(Parcel parcel) {
    }

    protected abstract int getFlags();

    @Override
    public void onAttach() {
        getDecorView2().setSystemUiVisibility(getFlags());
        notifyApplied();
    }

    @Override
    public boolean isUiShown() {
        return true;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
