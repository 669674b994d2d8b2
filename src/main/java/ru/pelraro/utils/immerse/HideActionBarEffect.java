/*
 * Toggles only the toolbar and mirrors its visibility in a flag. The flag is written to a parcel
 * as one byte and read back from it. onAttach re-reads the toolbar, so on attach the value
 * restored from the parcel gives way to the toolbar's actual state.
 */
package ru.pelraro.utils.immerse;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Hides and shows only the toolbar; the system bars stay as they are.
 */
class HideActionBarEffect extends ImmerseEffect {

    private boolean uiShown = true;

    HideActionBarEffect() {
    }

    HideActionBarEffect(Parcel source) {
        uiShown = source.readByte() != 0;
    }

    @Override
    public void onAttach() {
        uiShown = getToolbar().isShown();
    }

    @Override
    public void onShowUi(boolean animated) {
        getToolbar().showToolbar(animated);
        uiShown = true;
        // The flag is set before notifyApplied, so anything that reads isUiShown during that call
        // already sees the new state.
        notifyApplied();
    }

    @Override
    public void onHideUi(boolean animated) {
        getToolbar().hideToolbar(animated);
        uiShown = false;
        notifyApplied();
    }

    @Override
    public boolean isUiShown() {
        return uiShown;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The byte is 1 for shown and 0 for hidden. The parcel constructor reads back this single
        // byte.
        dest.writeByte((byte) (uiShown ? 1 : 0));
    }

    public static final Parcelable.Creator<HideActionBarEffect> CREATOR = new Parcelable.Creator<HideActionBarEffect>() {
        @Override
        public HideActionBarEffect createFromParcel(Parcel source) {
            return new HideActionBarEffect(source);
        }

        @Override
        public HideActionBarEffect[] newArray(int size) {
            return new HideActionBarEffect[size];
        }
    };
}
