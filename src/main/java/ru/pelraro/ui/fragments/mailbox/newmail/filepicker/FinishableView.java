package ru.pelraro.ui.fragments.mailbox.newmail.filepicker;

import android.content.Intent;

/**
 * A picker view that can close itself: it hands back the given intent as its result (or none), and
 * once it is finished runs the follow-up listener (when one is given).
 */
public interface FinishableView {

    void finish(Intent result, OnFinishCompleteListener listener);

    /**
     * Runs after the view has finished.
     */
    interface OnFinishCompleteListener {
        void onFinishComplete();
    }
}
