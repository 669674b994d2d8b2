/*
 * Builds a two-button alert from four string resource ids kept in the arguments;
 * createAlertArguments fills the buttons with the platform's OK and Cancel. The positive button
 * calls onDialogConfirmed, which sends RESULT_OK with no data. The negative button calls
 * onDialogCancelled, which sends RESULT_CANCELED. A cancel by back press or outside touch reaches
 * onDialogCancelled through onCancel. Subclasses can change getMessage, both result methods and
 * shouldAutoCancel.
 */
package ru.pelraro.ui.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import ru.pelraro.uikit.dialog.AlertDialog;
import ru.pelraro.uikit.dialog.AlertDialogImpl;

/**
 * A confirmation with a title, a message and two buttons, which answers RESULT_OK on confirm and
 * RESULT_CANCELED on cancel.
 */
public class AlertResultReceiverDialog extends ResultReceiverDialog {

    private static final String KEY_TITLE = "title";
    private static final String KEY_MESSAGE = "message";
    private static final String KEY_POSITIVE = "positive";
    private static final String KEY_NEGATIVE = "negative";

    public static AlertResultReceiverDialog newInstance(int title, int message, int positive, int negative) {
        AlertResultReceiverDialog dialog = new AlertResultReceiverDialog();
        dialog.setArguments(createArguments(title, message, positive, negative));
        return dialog;
    }

    /**
     * Subclasses build their bundles here, so they share these keys with onCreateDialog.
     */
    protected static Bundle createArguments(int title, int message, int positive, int negative) {
        Bundle args = new Bundle();
        args.putInt(KEY_TITLE, title);
        args.putInt(KEY_MESSAGE, message);
        args.putInt(KEY_POSITIVE, positive);
        args.putInt(KEY_NEGATIVE, negative);
        return args;
    }

    protected static Bundle createAlertArguments(int title, int message) {
        return createArguments(title, message, android.R.string.ok, android.R.string.cancel);
    }

    protected String getMessage() {
        // Resolves the stored resource id; a subclass can override this to supply text that is not
        // a resource.
        return getString(getArguments().getInt(KEY_MESSAGE));
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        AlertDialogImpl dialog = new AlertDialog.Builder(getActivity())
                .setTitle(args.getInt(KEY_TITLE))
                .setMessage(getMessage())
                .setPositiveButton(args.getInt(KEY_POSITIVE), (d, which) -> onDialogConfirmed())
                .setNegativeButton(args.getInt(KEY_NEGATIVE), (d, which) -> onDialogCancelled())
                .create();
        // When this is true, an outside touch cancels the dialog, and onCancel then sends
        // RESULT_CANCELED.
        dialog.setCanceledOnTouchOutside(shouldAutoCancel());
        return dialog.getDialog();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // Routes a cancel to the same result path as the negative button, so overriding
        // onDialogCancelled covers both.
        onDialogCancelled();
    }

    protected void onDialogConfirmed() {
        sendResult(Activity.RESULT_OK, null);
    }

    protected void onDialogCancelled() {
        sendResult(Activity.RESULT_CANCELED, null);
    }

    /**
     * Whether a touch outside the dialog cancels it.
     */
    protected boolean shouldAutoCancel() {
        // True by default, so any touch outside the alert dismisses it unless a subclass returns
        // false.
        return true;
    }
}
