/*
 * Shows a screen asking for write access to external storage and acts on the answer. The grant
 * button requests WRITE_EXTERNAL_STORAGE through the base class; the result callback splits it
 * into granted, permanently blocked or denied. Unlike the contacts screen there is no presenter,
 * so each outcome only finishes the base-class flow and reports to analytics.
 */
package ru.pelraro.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.my.mail.R;

import java.util.Collections;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.logic.content.Permission;
import ru.pelraro.ui.RequestCode;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logTag = "ExternalStoragePermissionFragment", logLevel = Level.D)
public class ExternalStoragePermissionFragment extends PermissionsFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup viewGroup = (ViewGroup)inflater.inflate(R.layout.external_storage_permission_fragment, container, false);
        viewGroup.findViewById(R.id.button_grand_permission).setOnClickListener(new RequestPermitListener());
        viewGroup.findViewById(R.id.button_skip).setOnClickListener(new FinishListener());
        return viewGroup;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only a result for exactly one permission, WRITE_EXTERNAL_STORAGE, is handled. The
        // current permission state is read again rather than taken from grantResults.
        if (permissions.length == 1 && Permission.WRITE_EXTERNAL_STORAGE.getName().equals(permissions[0])) {
            if (Permission.WRITE_EXTERNAL_STORAGE.isGranted(getActivity())) {
                onPermissionGranted();
            } else if (Permission.WRITE_EXTERNAL_STORAGE.cannotBeRequested(getActivity())) {
                // When the dialog can no longer be shown, the base class handles it and no
                // analytics event is sent.
                handleCannotBeRequested(Permission.WRITE_EXTERNAL_STORAGE);
            } else {
                onPermissionDenied();
            }
        }
    }

    /**
     * Finishes the granted flow, then logs "Granted" for the storage screen.
     */
    private void onPermissionGranted() {
        handleGranted();
        MailAppDependencies.analytics(getContext()).storageAccessViewResolutionState("Granted");
    }

    /**
     * Finishes the refused flow, then logs "Denied".
     */
    private void onPermissionDenied() {
        handleNotGranted();
        MailAppDependencies.analytics(getContext()).storageAccessViewResolutionState("Denied");
    }

    private class RequestPermitListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // The request goes through the base class with its own request code; the answer comes
            // back to onRequestPermissionsResult.
            ExternalStoragePermissionFragment.this.requestPermissions(Collections.singletonList(Permission.WRITE_EXTERNAL_STORAGE),
                    RequestCode.GET_EXTERNAL_STORAGE_PERMISSION);
        }
    }

    private class FinishListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Skipping is treated like a refusal, but analytics records "Skipped".
            ExternalStoragePermissionFragment.this.handleNotGranted();
            MailAppDependencies.analytics(getContext()).storageAccessViewResolutionState("Skipped");
        }
    }

}
