/*
 * Wraps an AppCompat alert dialog and passes each AlertDialog call straight to it, so callers work
 * through the interface and never touch the AppCompat type. Only setButtonText adds logic of its
 * own: it can set the positive button's text even before the dialog has been created, which
 * AppCompat alone does not allow.
 */
package ru.pelraro.uikit.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

/**
 * An alert dialog that the Builder made, over an AppCompat alert dialog.
 */
public class AlertDialogImpl implements AlertDialog {

    /**
     * Every method reads from or writes to this one dialog, and the wrapper keeps no state of its
     * own.
     */
    private final androidx.appcompat.app.AlertDialog dialog;

    AlertDialogImpl(androidx.appcompat.app.AlertDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * Exposes the wrapped AppCompat dialog for callers that need more than the interface offers;
     * asDialog returns this same object typed as a platform Dialog.
     */
    public androidx.appcompat.app.AlertDialog getDialog() {
        return dialog;
    }

    @Override
    public Dialog asDialog() {
        return dialog;
    }

    @Override
    public void setMessage(CharSequence message) {
        dialog.setMessage(message);
    }

    @Override
    public Context getContext() {
        return dialog.getContext();
    }

    @Override
    public boolean isShowing() {
        return dialog.isShowing();
    }

    @Override
    public void show() {
        dialog.show();
    }

    @Override
    public void dismiss() {
        dialog.dismiss();
    }

    @Override
    public void setCancelable(boolean flag) {
        dialog.setCancelable(flag);
    }

    @Override
    public void setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
    }

    @Override
    public Button getButton(int whichButton) {
        return dialog.getButton(whichButton);
    }

    @Override
    public ListView getListView() {
        return dialog.getListView();
    }

    @Override
    public void setTitle(CharSequence title) {
        dialog.setTitle(title);
    }

    @Override
    public void setButton(int whichButton, CharSequence buttonText, DialogInterface.OnClickListener listener) {
        dialog.setButton(whichButton, buttonText, listener);
    }

    /**
     * The label-only form always targets the positive button, so it matches
     * setButton(DialogInterface.BUTTON_POSITIVE, text, listener).
     */
    @Override
    @Deprecated
    public void setButton(CharSequence buttonText, DialogInterface.OnClickListener listener) {
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, buttonText, listener);
    }

    /**
     * Works both before and after creation: getButton returns null until the dialog is created,
     * and that case takes the else branch.
     */
    @Override
    public void setButtonText(int buttonNameResId) {
        Button button = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        if (button != null) {
            button.setText(buttonNameResId);
        } else {
            // Creating the dialog builds the button views, so the second getButton call returns
            // the real button.
            dialog.create();
            button = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
            button.setText(buttonNameResId);
            // The button was laid out before it had this text, so it and the panels around it may
            // be hidden. The loop walks from the button up through each View parent and makes
            // every one of them visible.
            for (View v = button; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
                v.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void cancel() {
        dialog.cancel();
    }

    @Override
    public void setOnCancelListener(DialogInterface.OnCancelListener listener) {
        dialog.setOnCancelListener(listener);
    }

    @Override
    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        dialog.setOnDismissListener(listener);
    }

    @Override
    public void setOnShowListener(DialogInterface.OnShowListener listener) {
        dialog.setOnShowListener(listener);
    }

    /**
     * The message view may be absent, for example before creation or in a custom layout, and then
     * this returns null.
     */
    @Override
    public TextView getMessageView() {
        return dialog.findViewById(android.R.id.message);
    }
}
