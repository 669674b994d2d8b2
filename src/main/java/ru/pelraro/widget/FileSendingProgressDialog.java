/*
 * Wraps the uikit ProgressDialog for file sending. The first constructor makes it not cancelable
 * and adds a negative button, labelled with the platform's cancel text, that calls the caller's
 * listener; the second shows a message instead and leaves those settings at their defaults. The
 * other methods pass straight through to the dialog's own setters.
 */
package ru.pelraro.widget;

import android.content.Context;
import android.content.DialogInterface;

import ru.pelraro.uikit.dialog.ProgressDialog;

/**
 * The progress of a file being sent: a bar with the count and percent, and a button that cancels
 * the sending.
 */
public class FileSendingProgressDialog extends ProgressDialog {

    public FileSendingProgressDialog(Context context, String title, DialogInterface.OnClickListener cancelListener) {
        super(context, 1, null);
        setTitle(title);
        setCancelable(false);
        setButton(DialogInterface.BUTTON_NEGATIVE, context.getString(android.R.string.cancel), cancelListener);
    }

    public FileSendingProgressDialog(Context context, String title, String message) {
        super(context, 1, null);
        setTitle(title);
        setMessage(message);
    }

    public void setIndeterminateMode(boolean indeterminate) {
        setIndeterminate(indeterminate);
    }

    public void setProgressMessage(String message) {
        setMessage(message);
    }

    /**
     * whichButton takes DialogInterface's BUTTON_ constants, like the BUTTON_NEGATIVE used above.
     */
    public void setActionButton(int whichButton, String text, DialogInterface.OnClickListener listener) {
        setButton(whichButton, text, listener);
    }

    public void setMaxProgress(int max) {
        setMax(max);
    }

    public void setCurrentProgress(int progress) {
        setProgress(progress);
    }
}
