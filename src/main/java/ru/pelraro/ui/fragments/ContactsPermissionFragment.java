/*
 * Shows a screen asking for read access to contacts and acts on the user's answer. onAttach builds
 * a presenter from the configuration repository and a contacts backuper factory. The grant button
 * requests READ_CONTACTS through the base class, and the result callback sorts the answer into
 * granted, permanently blocked or denied. A grant refreshes the contacts backup and a denial
 * switches it off. Granted, denied and skipped are each reported to analytics, while the base
 * class's handle methods finish every flow.
 */
package ru.pelraro.ui.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.my.mail.R;

import java.util.Collections;

import ru.pelraro.addressbook.backup.SystemContactsBackuperFactory;
import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.config.ConfigurationRepositoryImpl;
import ru.pelraro.logic.addressbook.permission.ContactPermissionPresenter;
import ru.pelraro.logic.addressbook.permission.ContactPermissionPresenterImpl;
import ru.pelraro.logic.content.Permission;
import ru.pelraro.ui.RequestCode;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.utils.Locator;

@LogConfig(logTag = "ContactsPermissionFragment", logLevel = Level.D)
public class ContactsPermissionFragment extends PermissionsFragment {

    /**
     * Created in onAttach, so permission results must not arrive before the fragment is attached.
     */
    private ContactPermissionPresenter presenter;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ConfigurationRepository configurationRepository = ConfigurationRepositoryImpl.getInstance(activity);
        SystemContactsBackuperFactory systemContactsBackuperFactory =
                Locator.locate(activity, SystemContactsBackuperFactory.class);
        presenter = new ContactPermissionPresenterImpl(configurationRepository, systemContactsBackuperFactory);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup viewGroup = (ViewGroup)inflater
                .inflate(R.layout.contacts_permission_fragment, container, false);
        viewGroup.findViewById(R.id.button_grand_permission).setOnClickListener(new RequestPermitListener());
        viewGroup.findViewById(R.id.button_skip).setOnClickListener(new FinishListener());
        return viewGroup;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only a result naming exactly one permission, READ_CONTACTS, is handled here. The live
        // permission state is read again instead of using grantResults.
        if (permissions.length == 1 && Permission.READ_CONTACTS.getName().equals(permissions[0])) {
            if (Permission.READ_CONTACTS.isGranted(getActivity())) {
                onPermissionGranted();
            } else if (Permission.READ_CONTACTS.cannotBeRequested(getActivity())) {
                handleCannotBeRequested(Permission.READ_CONTACTS);
            } else {
                onPermissionDenied();
            }
        }
    }

    /**
     * The backup is refreshed before the base class completes the granted flow, and "Granted" is
     * logged afterwards.
     */
    private void onPermissionGranted() {
        Context context = getContext();
        presenter.updateBackup();
        handleGranted();
        MailAppDependencies.analytics(context).contactAccessViewResolutionState("Granted");
    }

    /**
     * Backup is disabled because contacts cannot be read, then "Denied" is logged.
     */
    private void onPermissionDenied() {
        Context context = getContext();
        presenter.disableBackup();
        handleNotGranted();
        MailAppDependencies.analytics(context).contactAccessViewResolutionState("Denied");
    }

    private class RequestPermitListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // A single-permission request; the result handler above matches it by permission name,
            // not by this request code.
            ContactsPermissionFragment.this.requestPermissions(Collections.singletonList(Permission.READ_CONTACTS), RequestCode.GET_CONTACTS_PERMISSION);
        }
    }

    /**
     * Skip ends the screen the same way as a refusal, but leaves the backup setting alone and logs
     * "Skipped" instead.
     */
    private class FinishListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            ContactsPermissionFragment.this.handleNotGranted();
            MailAppDependencies.analytics(getContext()).contactAccessViewResolutionState("Skipped");
        }
    }
}
