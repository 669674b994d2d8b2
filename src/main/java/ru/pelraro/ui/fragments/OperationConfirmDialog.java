/*
 * Shows a confirmation dialog for an EditOperation and drives it through an
 * OperationConfirmPresenter. onAttach builds the presenter from the hosting activity's interactor
 * accessor. onCreateDialog builds the content views, wires the buttons to the presenter and calls
 * confirm. The presenter answers through the View methods: it fills in senders and counts, clears
 * them on error, or finishes with onOperationDone.
 */
package ru.pelraro.ui.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.my.mail.R;

import ru.pelraro.interactor.InteractorFactoryCreator;
import ru.pelraro.logic.content.impl.EditOperation;
import ru.pelraro.march.interactor.InteractorObtainers;
import ru.pelraro.presenter.PresenterFactoryCreator;
import ru.pelraro.ui.dialogs.AbstractAccessDialogFragment;
import ru.pelraro.ui.fragments.mailbox.AccessorHolder;
import ru.pelraro.ui.presentation.OperationConfirmPresenter;
import ru.pelraro.utils.CastUtils;

/**
 * Asks to confirm an edit operation (marking as spam, unsubscribing) with the configured title and
 * message, shows whose letters it concerns and how many, and offers to remove the other letters
 * of those senders too. Confirming runs the operation; once it is done the target gets RESULT_OK.
 */
public class OperationConfirmDialog extends AbstractAccessDialogFragment implements OperationConfirmPresenter.View {

    private static final String EXTRA_OPERATION = "extra_operation";
    private static final String EXTRA_TITLE = "extra_title";
    private static final String EXTRA_MESSAGE = "extra_message";

    /**
     * Created in onAttach, so it exists before onCreateDialog and the button handlers use it.
     */
    private OperationConfirmPresenter presenter;
    /**
     * These stay null until onCreateDialog runs, which is why each View callback checks them.
     */
    private TextView sendersView;
    private TextView countView;
    private CheckBox removeOthersBox;

    public static OperationConfirmDialog newInstance(EditOperation operation, String title, String message) {
        OperationConfirmDialog dialog = new OperationConfirmDialog();
        Bundle args = new Bundle();
        args.putSerializable(EXTRA_OPERATION, operation);
        args.putString(EXTRA_TITLE, title);
        args.putString(EXTRA_MESSAGE, message);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The operation is read from the arguments on every attach, so a recreated dialog gets the
        // same operation.
        EditOperation operation = (EditOperation) requireArguments().getSerializable(EXTRA_OPERATION);
        // The activity is cast to AccessorHolder to get the interactor accessor, so this dialog
        // expects to be hosted by such an activity.
        presenter = PresenterFactoryCreator.create(requireActivity(),
                InteractorFactoryCreator.create(requireActivity(), InteractorObtainers.forFragment(this),
                        CastUtils.cast(activity, AccessorHolder.class).getInteractorAccessor()))
                .createOperationConfirmPresenter(this, operation, true);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LinearLayout content = new LinearLayout(requireContext());
        content.setOrientation(LinearLayout.VERTICAL);
        int padding = getResources().getDimensionPixelSize(R.dimen.operation_confirm_padding);
        content.setPadding(padding, padding, padding, 0);
        TextView messageView = new TextView(requireContext());
        messageView.setText(requireArguments().getString(EXTRA_MESSAGE));
        sendersView = new TextView(requireContext());
        countView = new TextView(requireContext());
        removeOthersBox = new CheckBox(requireContext());
        removeOthersBox.setText(R.string.operation_confirm_remove_others);
        content.addView(messageView);
        content.addView(sendersView);
        content.addView(countView);
        content.addView(removeOthersBox);

        AlertDialog dialog = new AlertDialog.Builder(requireContext())
                .setTitle(requireArguments().getString(EXTRA_TITLE))
                .setView(content)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        // OK passes the state of the remove-others box to the presenter.
                        presenter.setChecked(removeOthersBox.isChecked());
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        presenter.cancel();
                    }
                })
                .create();
        // confirm is called while the dialog is built, before any button is pressed; its results
        // arrive through the View callbacks below.
        presenter.confirm();
        return dialog;
    }

    @Override
    public void showFolders(String[] result) {
        if (sendersView != null && result != null) {
            // Names are joined with a comma and a space, so {"a", "b"} gives "a, b"; a null array
            // leaves the text as it was.
            sendersView.setText(TextUtils.join(", ", result));
        }
    }

    @Override
    public void showMessageCounts(int sendersCount, int messagesCount) {
        if (countView != null) {
            // The format gets the letter count first and the sender count second, so the string
            // resource must take them in that order.
            countView.setText(getString(R.string.operation_confirm_counts, messagesCount, sendersCount));
        }
    }

    @Override
    public void onOperationDone() {
        // The result is sent before the dismissal, with no Intent.
        sendResult(Activity.RESULT_OK);
        dismissAllowingStateLoss();
    }

    @Override
    public void showFoldersError() {
        if (sendersView != null) {
            // On failure the line is cleared instead of showing an error text.
            sendersView.setText(null);
        }
    }

    @Override
    public void showCountError() {
        if (countView != null) {
            countView.setText(null);
        }
    }
}
