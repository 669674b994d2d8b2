/*
 * Keeps an edit-text preference dialog open until its field holds non-blank text. After the dialog
 * is shown, the positive button gets a new listener. Blank or whitespace-only input shows a toast
 * and the dialog stays open. Any other input dismisses the dialog and reports a positive close
 * through onDialogClosed(true).
 */
package ru.pelraro.ui.fragments.settings;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.my.mail.R;

import ru.pelraro.uikit.dialog.AlertDialog;

public class ValidatedTextPreference extends EditTextPreference
{
    public ValidatedTextPreference(Context context)
    {
        super(context);
    }

    @Override
    protected void showDialog(Bundle state)
    {
        super.showDialog(state);
        // Runs after super.showDialog so that the dialog and its button exist when they are looked
        // up.
        getPositiveButton().setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (hasText(getEditTextValue()))
                {
                    getDialog().dismiss();
                    // The replaced listener bypasses the dialog's own positive handling, so the
                    // close-with-result callback is called directly.
                    onDialogClosed(true);
                }
                else
                {
                    String message = getContext().getString(R.string.file_log_wrong_path);
                    Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private Button getPositiveButton()
    {
        return getDialog() instanceof AlertDialog
                ? ((AlertDialog)getDialog()).getButton(DialogInterface.BUTTON_POSITIVE)
                : getDialog() instanceof android.app.AlertDialog
                        ? ((android.app.AlertDialog)getDialog()).getButton(DialogInterface.BUTTON_POSITIVE)
                        : null;
    }

    boolean hasText(String text)
    {
        // Trims first, so "  " becomes empty and fails. Null goes straight to isEmpty, which
        // treats it as empty.
        return !TextUtils.isEmpty(text != null ? text.trim() : text);
    }
}
