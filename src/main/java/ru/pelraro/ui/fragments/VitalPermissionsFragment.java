/*
 * Reads the permission list from the hosting activity's intent in onCreate, builds a plain
 * vertical view of a label and a description per permission plus one OK button, and reports the
 * outcome through the handlers of PermissionsFragment. onResume reports granted whenever every
 * listed permission is already granted, which includes an empty list. After a request under
 * GET_BASE_PERMISSIONS, the answer is granted, cannot-be-requested for the first still-denied
 * permission the system will no longer ask for, or otherwise not granted.
 */
package ru.pelraro.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ru.pelraro.logic.content.Permission;
import ru.pelraro.ui.RequestCode;

/**
 * Asks for the permissions the app cannot work without, given in the activity's intent under
 * "extra_permissions": each with what it is needed for, and one button that asks for them all.
 * Granted when every one of them is granted.
 */
public class VitalPermissionsFragment extends PermissionsFragment {

    /**
     * Stays empty when the extra is missing or not a list, so there is nothing to ask for and
     * onResume reports granted.
     */
    private List<Permission> permissions = Collections.emptyList();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Serializable extra = requireActivity().getIntent().getSerializableExtra("extra_permissions");
        if (extra instanceof List) {
            permissions = new ArrayList<>();
            // Items that are not a Permission are skipped: a list holding a Permission and a
            // String yields just that Permission.
            for (Object item : (List<?>) extra) {
                if (item instanceof Permission) {
                    permissions.add((Permission) item);
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        for (Permission permission : permissions) {
            TextView label = new TextView(inflater.getContext());
            label.setText(permission.getPermissionLabel());
            root.addView(label);
            TextView description = new TextView(inflater.getContext());
            description.setText(permission.getDescription());
            root.addView(description);
        }
        Button grant = new Button(inflater.getContext());
        grant.setText(android.R.string.ok);
        grant.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks for every listed permission, already granted ones included; the answer
                // comes back in onRequestPermissionsResult under the same code.
                requestPermissions(permissions, RequestCode.GET_BASE_PERMISSIONS);
            }
        });
        root.addView(grant);
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Nothing left to ask for (none given, or granted meanwhile in the settings).
        if (allGranted()) {
            handleGranted();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] names, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, names, grantResults);
        // Answers to requests under other codes are not this screen's.
        if (requestCode != RequestCode.GET_BASE_PERMISSIONS.id()) {
            return;
        }
        // The grant state is read again from the context instead of from grantResults, so
        // permissions granted before the request count too.
        if (allGranted()) {
            handleGranted();
            return;
        }
        for (Permission permission : permissions) {
            // Only the first permission in list order that is both denied and no longer
            // requestable is reported; handleCannotBeRequested shows its description and then
            // reports not granted.
            if (!permission.isGranted(requireContext()) && permission.cannotBeRequested(requireActivity())) {
                handleCannotBeRequested(permission);
                return;
            }
        }
        handleNotGranted();
    }

    private boolean allGranted() {
        for (Permission permission : permissions) {
            if (!permission.isGranted(requireContext())) {
                return false;
            }
        }
        return true;
    }
}
