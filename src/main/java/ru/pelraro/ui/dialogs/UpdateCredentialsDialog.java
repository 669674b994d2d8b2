/*
 * Builds a list dialog of the three credential actions and reports the picked one to the result
 * target. The title carries the account's login and is kept in the arguments. onCreateDialog turns
 * each enum constant into its label, and the click handler maps the list position back to the
 * constant.
 */
package ru.pelraro.ui.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.my.mail.R;

import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.uikit.dialog.AlertDialog;

/**
 * Tells that an account's password no longer works and offers to sign in again or to disconnect
 * the account. The choice comes back with RESULT_OK under "extra_item_click_action"; closing the
 * dialog answers RESULT_CANCELED.
 */
public class UpdateCredentialsDialog extends ResultReceiverDialog {

    public enum UpdateCredentialsActions {
        SIGN_IN(R.string.update_credentials_sign_in),
        DISCONNECT(R.string.update_credentials_disconnect),
        CANCEL(R.string.cancel);

        /**
         * String resource of the item's label, resolved in onCreateDialog.
         */
        private final int titleRes;

        UpdateCredentialsActions(int titleRes) {
            this.titleRes = titleRes;
        }
    }

    public static UpdateCredentialsDialog newInstance(Context context, MailboxProfile profile) {
        UpdateCredentialsDialog dialog = new UpdateCredentialsDialog();
        Bundle args = new Bundle();
        args.putString("title", context.getString(R.string.update_credentials_title, profile.getLogin()));
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The list shows values() in declaration order, so the click index maps straight back into
        // this array; position 1, for example, is DISCONNECT.
        final UpdateCredentialsActions[] actions = UpdateCredentialsActions.values();
        CharSequence[] titles = new CharSequence[actions.length];
        for (int i = 0; i < actions.length; i++) {
            titles[i] = getString(actions[i].titleRes);
        }
        return new AlertDialog.Builder(getActivity())
                .setTitle(getArguments().getString("title"))
                .setItems(titles, (dialog, which) -> onActionSelected(actions[which]))
                .create()
                .getDialog();
    }

    private void onActionSelected(UpdateCredentialsActions action) {
        // Picking CANCEL answers the same way as closing the dialog, with no Intent.
        if (action == UpdateCredentialsActions.CANCEL) {
            sendResult(Activity.RESULT_CANCELED, null);
        } else {
            // The enum constant itself is put in the Intent as a Serializable extra.
            sendResult(Activity.RESULT_OK, new Intent().putExtra("extra_item_click_action", action));
        }
    }

    @Override
    protected void onCancelled() {
        sendResult(Activity.RESULT_CANCELED, null);
    }
}
