/*
 * Keeps two flags, imagesAvailable set by onImagesAvailable and shownByUser set by showImages, and
 * drives ContentImagesView from them and from ImageLoaderModeManager. When images arrive they are
 * unblocked if the user asked or the mode allows loading, otherwise blocked. Between resume and
 * destroy it listens to the mode: a grant unblocks and re-renders, a denial blocks only images the
 * user has not asked for. Only shownByUser survives recreation, through the parcelable State.
 */
package ru.pelraro.ui.fragments.mailbox;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Shows the images of a mail when the loading mode allows them or the user asked for them, and
 * follows the mode's changes while the screen is resumed.
 */
public class MailViewImagePresenterImpl implements MailViewImagePresenter,
        ImageLoaderModeManager.OnPermissionChangeListener {

    private final ImageLoaderModeManager modeManager;
    private final ContentImagesView view;
    private boolean imagesAvailable;
    private boolean shownByUser;

    public MailViewImagePresenterImpl(ImageLoaderModeManager modeManager, ContentImagesView view) {
        this.modeManager = modeManager;
        this.view = view;
    }

    @Override
    public void onImagesAvailable() {
        imagesAvailable = true;
        applyMode();
    }

    @Override
    public void showImages() {
        // The flag is set first so a later denial from the mode leaves these images visible;
        // unlike applyMode, the body is re-rendered as well.
        shownByUser = true;
        view.unblockImages();
        view.renderBody();
    }

    @Override
    public void resume() {
        modeManager.addPermissionListener(this);
    }

    @Override
    public void destroy() {
        modeManager.removePermissionListener(this);
    }

    @Override
    public State getLoaderState() {
        return new State(shownByUser);
    }

    @Override
    public void restoreState(State state) {
        // imagesAvailable is not restored; it stays false until onImagesAvailable is called again,
        // so mode changes before that do nothing.
        shownByUser = state.shownByUser;
    }

    @Override
    public void onPermissionGranted() {
        // Nothing to unblock before the mail has reported images; the body is re-rendered here,
        // which applyMode does not do.
        if (imagesAvailable) {
            view.unblockImages();
            view.renderBody();
        }
    }

    @Override
    public void onPermissionDenied() {
        if (imagesAvailable && !shownByUser) {
            view.blockImages();
        }
    }

    private void applyMode() {
        // The user's choice wins over the mode: shownByUser true with loading disallowed still
        // unblocks.
        if (shownByUser || modeManager.isImagesLoadingAllowed()) {
            view.unblockImages();
        } else {
            view.blockImages();
        }
    }

    /**
     * Whether the user asked for this mail's images, kept across a recreation of the screen.
     */
    public static class State implements Parcelable {
        private final boolean shownByUser;

        State(boolean shownByUser) {
            this.shownByUser = shownByUser;
        }

        State(Parcel in) {
            // Reads the single byte writeToParcel writes; any nonzero value means the user asked
            // for the images.
            shownByUser = in.readByte() != 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // One byte, 1 or 0, for the boolean; the read in the Parcel constructor must keep the
            // same order and width.
            dest.writeByte((byte) (shownByUser ? 1 : 0));
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<State> CREATOR = new Creator<State>() {
            @Override
            public State createFromParcel(Parcel in) {
                return new State(in);
            }

            @Override
            public State[] newArray(int size) {
                return new State[size];
            }
        };
    }
}
