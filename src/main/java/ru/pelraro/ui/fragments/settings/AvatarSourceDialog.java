/*
 * Builds a list dialog from the arguments stored by newInstance: the title resource, the account
 * profile and the list of photo actions. Each row is titled from its action. A tap sends that
 * action, together with the stored profile, back through sendResult with RESULT_OK. The arguments
 * are the only state, so the same list is rebuilt after recreation.
 */
package ru.pelraro.ui.fragments.settings;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.ui.dialogs.ResultReceiverDialog;
import ru.pelraro.uikit.dialog.AlertDialog;

/**
 * Lists the sources a new avatar of the account can come from. The picked source goes to the
 * target fragment in "extra_item_click_action", with the account in "EXTRA_PROFILE".
 */
public class AvatarSourceDialog extends ResultReceiverDialog {

    private static final String ARG_TITLE = "arg_title";
    private static final String ARG_PROFILE = "arg_profile";
    private static final String ARG_ACTIONS = "arg_actions";

    /**
     * putSerializable requires both the profile and the ArrayList of actions to be Serializable,
     * and they are read back in the same form.
     */
    public static AvatarSourceDialog newInstance(int title, MailboxProfile profile, ArrayList<ChoosePhotoActions> actions) {
        AvatarSourceDialog dialog = new AvatarSourceDialog();
        Bundle args = new Bundle();
        args.putInt(ARG_TITLE, title);
        args.putSerializable(ARG_PROFILE, profile);
        args.putSerializable(ARG_ACTIONS, actions);
        dialog.setArguments(args);
        return dialog;
    }

    /**
     * Unchecked cast: the stored value is the ArrayList that newInstance put there.
     */
    @SuppressWarnings("unchecked")
    private ArrayList<ChoosePhotoActions> getActions() {
        return (ArrayList<ChoosePhotoActions>) getArguments().getSerializable(ARG_ACTIONS);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // savedInstanceState is null only on first creation, so the analytics event fires once per
        // showing and not again after recreation.
        if (savedInstanceState == null) {
            MailAppDependencies.analytics(getContext()).showAvatarSourceDialog();
        }
        ArrayList<ChoosePhotoActions> actions = getActions();
        CharSequence[] titles = new CharSequence[actions.size()];
        for (int i = 0; i < actions.size(); i++) {
            titles[i] = getString(actions.get(i).getTitleRes());
        }
        return new AlertDialog.Builder(getActivity())
                .setTitle(getArguments().getInt(ARG_TITLE))
                .setItems(titles, (dialog, which) -> onActionSelected(getActions().get(which)))
                .create()
                .getDialog();
    }

    private void onActionSelected(ChoosePhotoActions action) {
        Intent data = new Intent();
        data.putExtra("extra_item_click_action", action);
        // The profile is passed on from the arguments, so the receiver gets the account the dialog
        // was opened for.
        data.putExtra("EXTRA_PROFILE", getArguments().getSerializable(ARG_PROFILE));
        sendResult(Activity.RESULT_OK, data);
    }
}
