/*
 * Builds a non-cancelable alert with Accept and Cancel buttons. Accept calls onAccept, which tells
 * the license agreement manager found through the Locator, stores the agreement version from the
 * current configuration as accepted, and reports "Accept". Cancel only reports "Cancel". Every
 * lookup is made from the context at click time.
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

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.util.LicenseAgreementManager;
import ru.pelraro.utils.Locator;

/**
 * Shown when the privacy policy changed after the user accepted it: Accept stores the agreement
 * of the current version, as the first agreement dialog does; Cancel leaves it for the next start.
 * It cannot be dismissed otherwise.
 */
public class PrivacyAgreementChangedDialog extends DialogFragment {

    public static PrivacyAgreementChangedDialog newInstance() {
        return new PrivacyAgreementChangedDialog();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set in onCreate, before the dialog is built, so DialogFragment applies it to the dialog
        // it creates; back presses and outside touches do nothing.
        setCancelable(false);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireContext())
                .setMessage(R.string.privacy_agreement_changed_message)
                .setPositiveButton(R.string.privacy_agreement_changed_accept, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        onAccept(requireContext());
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        MailAppDependencies.analytics(requireContext()).licenseAgreementPrompt("Cancel");
                    }
                })
                .create();
    }

    /**
     * Static and given only a context, so it reads nothing from the fragment. The stored version
     * is whatever the configuration holds at the moment of the click.
     */
    private static void onAccept(Context context) {
        Locator.from(context).locate(LicenseAgreementManager.class).onAgreementAccepted();
        CommonDataManager.from(context).setAcceptedAgreementVersion(
                ConfigurationRepository.from(context).getConfiguration().getAgreementVersion());
        MailAppDependencies.analytics(context).licenseAgreementPrompt("Accept");
    }
}
