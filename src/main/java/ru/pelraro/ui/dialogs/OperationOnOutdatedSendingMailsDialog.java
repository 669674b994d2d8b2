/*
 * Builds an alert whose message is formatted with the outdated count, which newInstance stores in
 * the arguments so that it survives recreation. The send button starts a resend with the
 * application context and then reports "send" to analytics. The cancel button only reports
 * "cancel". The resend is static and holds only the data manager, so it does not touch the dialog.
 * It asks for the outdated messages, and once they arrive it resends each of them on the main
 * thread.
 */
package ru.pelraro.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.my.mail.R;

import java.util.List;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.data.entities.SendMessagePersistParamsImpl;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.mailbox.cmd.ObservableFuture;
import ru.pelraro.arbiter.SuccessObserver;
import ru.pelraro.mailbox.cmd.Schedulers;

/**
 * Tells how many letters have waited in the outbox for too long and asks what to do with them:
 * send them again, or leave them where they are. The choice is reported to analytics.
 */
public class OperationOnOutdatedSendingMailsDialog extends DialogFragment {

    private static final String EXTRA_COUNT = "extra_outdated_count";

    public static OperationOnOutdatedSendingMailsDialog newInstance(int count) {
        OperationOnOutdatedSendingMailsDialog dialog = new OperationOnOutdatedSendingMailsDialog();
        Bundle args = new Bundle();
        args.putInt(EXTRA_COUNT, count);
        dialog.setArguments(args);
        return dialog;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // requireArguments throws when the dialog was made without arguments, so it must be built
        // through newInstance.
        int count = requireArguments().getInt(EXTRA_COUNT);
        return new AlertDialog.Builder(requireContext())
                .setMessage(getString(R.string.outdated_sending_mails_message, count))
                .setPositiveButton(R.string.outdated_sending_mails_send, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The application context is passed because the lookup completes after the
                        // click, when the alert has already closed itself.
                        resendOutdatedMails(requireContext().getApplicationContext());
                        MailAppDependencies.analytics(requireContext()).outdateSendingConfirmationAction("send");
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        MailAppDependencies.analytics(requireContext()).outdateSendingConfirmationAction("cancel");
                    }
                })
                .create();
    }

    /**
     * Each outdated letter is put back into the sending queue in place of its old entry.
     */
    private static void resendOutdatedMails(Context context) {
        final DataManager dataManager = CommonDataManager.from(context);
        ObservableFuture<List<SendMessagePersistParamsImpl>> outdated = dataManager.getOutdatedSendingMessages();
        // The list is handled on the main thread; an empty list resends nothing.
        outdated.observe(Schedulers.mainThread(), new SuccessObserver<List<SendMessagePersistParamsImpl>>() {
            @Override
            public void onDone(List<SendMessagePersistParamsImpl> mails) {
                for (SendMessagePersistParamsImpl mail : mails) {
                    // Each message is resent under its own id with its stored params. The callback
                    // body is empty, so send results are not observed here.
                    dataManager.resendMessage(mail.getId(), mail, new DataManager.Callback<DataManager.SendMessageListener>() {
                        @Override
                        public void handle(DataManager.Call<DataManager.SendMessageListener> call) {
                        }
                    });
                }
            }
        });
    }
}
