package ru.pelraro.ui.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.widget.EditText;

import ru.pelraro.registration.validator.UserDataValidator;
import ru.pelraro.uikit.dialog.AlertDialog;
import ru.pelraro.uikit.dialog.AlertDialogImpl;

/**
 * Edits one part of an account's name (first or last). A name the validator accepts goes to the
 * target under its request code with the extras "arg_login", "arg_name" and "arg_prev_name".
 */
public class AccountChangeNameDialog extends ResultReceiverDialog {

    private static final String ARG_TITLE = "arg_title";
    private static final String ARG_LOGIN = "arg_login";
    private static final String ARG_NAME = "arg_name";
    private static final String ARG_PREV_NAME = "arg_prev_name";

    /**
     * The validator is not kept over a recreation; a recreated dialog then takes any name.
     */
    private UserDataValidator<String> validator;
    private EditText nameField;

    public static AccountChangeNameDialog newInstance(int title, String login, String currentName, UserDataValidator<String> validator) {
        AccountChangeNameDialog dialog = new AccountChangeNameDialog();
        Bundle args = new Bundle();
        args.putInt(ARG_TITLE, title);
        args.putString(ARG_LOGIN, login);
        args.putString(ARG_PREV_NAME, currentName);
        dialog.setArguments(args);
        dialog.validator = validator;
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        nameField = new EditText(getActivity());
        nameField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS);
        nameField.setSingleLine(true);
        if (savedInstanceState == null) {
            nameField.setText(args.getString(ARG_PREV_NAME));
            nameField.setSelection(nameField.getText().length());
        }
        AlertDialogImpl dialog = new AlertDialog.Builder(getActivity())
                .setTitle(args.getInt(ARG_TITLE))
                .setView(nameField)
                .setPositiveButton(android.R.string.ok, null)
                .setNegativeButton(android.R.string.cancel, (d, which) -> onNegative())
                .create();
        return dialog.getDialog();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The positive button is taken over so that a name the validator refuses keeps the dialog
        // open with the error shown.
        Dialog dialog = getDialog();
        if (dialog instanceof androidx.appcompat.app.AlertDialog) {
            ((androidx.appcompat.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE)
                    .setOnClickListener(v -> onNameEntered());
        }
    }

    private void onNameEntered() {
        String name = nameField.getText().toString().trim();
        if (validator != null) {
            UserDataValidator.Result result = validator.getValidationResult(name);
            if (result.isError()) {
                nameField.setError(validator.getErrorMessage(result));
                return;
            }
        }
        Bundle args = getArguments();
        Intent data = new Intent();
        data.putExtra(ARG_LOGIN, args.getString(ARG_LOGIN));
        data.putExtra(ARG_NAME, name);
        data.putExtra(ARG_PREV_NAME, args.getString(ARG_PREV_NAME));
        sendResult(Activity.RESULT_OK, data);
        dismissAllowingStateLoss();
    }
}
