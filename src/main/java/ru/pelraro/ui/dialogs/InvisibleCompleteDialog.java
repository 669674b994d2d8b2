package ru.pelraro.ui.dialogs;

import android.os.Bundle;

/**
 * A command dialog that shows no window: it only submits its access event once, when first
 * created, and its event dismisses it when the command completes or is cancelled.
 */
public abstract class InvisibleCompleteDialog extends BaseCommandCompleteDialog {

    protected abstract void submitAccessEvent();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setShowsDialog(false);
    }

    @Override
    protected void runCommand() {
        submitAccessEvent();
    }
}
