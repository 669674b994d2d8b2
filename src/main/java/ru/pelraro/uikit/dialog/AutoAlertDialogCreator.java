package ru.pelraro.uikit.dialog;

/**
 * Makes an alert dialog in the given theme from its parts, with one button that closes it.
 */
public class AutoAlertDialogCreator {

    public AlertDialog create(int themeResId, AlertController.AlertParams params) {
        return new AlertDialog.Builder(params.context, themeResId)
                .setTitle(params.title)
                .setMessage(params.message)
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }
}
