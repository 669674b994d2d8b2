/*
 * Confirmation dialog that, once the user confirms, hands the account name and filter names to a
 * DeleteFilterProgress fragment, which does the deletion. The arguments go into a Bundle through
 * createArguments and are read back into fields in onAttach, so onDialogConfirmed relies on
 * onAttach having run first.
 */
package ru.pelraro.ui.dialogs;

import android.app.Activity;
import android.os.Bundle;

import com.my.mail.R;

import ru.pelraro.ui.RequestCode;

public class DeleteFilterDialog extends AlertResultReceiverDialog {

    private String accountName;
    private String[] filters;

    public static DeleteFilterDialog newInstance(String accountName, String... filters) {
        DeleteFilterDialog dialog = new DeleteFilterDialog();
        dialog.setArguments(createArguments(accountName, filters));
        return dialog;
    }

    protected static Bundle createArguments(String accountName, String... filters) {
        Bundle arguments = createAlertArguments(R.string.delete_filter, R.string.delete_filter_confirmation);
        arguments.putStringArray("filters", filters);
        arguments.putString("account_name", accountName);
        return arguments;
    }

    @Override
    protected void onDialogConfirmed() {
        DeleteFilterProgress progress = DeleteFilterProgress.newInstance(accountName, filters);
        // The progress fragment reports to the same target fragment and request code that this
        // dialog was given, so the result reaches the original caller.
        progress.setTarget(getTargetFragment(), RequestCode.from(getTargetRequestCode()));
        // commitAllowingStateLoss avoids the IllegalStateException that commit throws once the
        // host's state has been saved.
        getFragmentManager().beginTransaction().add(progress, "delete_filter_dialog").commitAllowingStateLoss();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        accountName = getArguments().getString("account_name");
        filters = getArguments().getStringArray("filters");
    }
}
