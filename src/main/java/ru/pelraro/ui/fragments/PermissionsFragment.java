package ru.pelraro.ui.fragments;

import android.widget.Toast;

import androidx.fragment.app.Fragment;

import java.util.List;

import ru.pelraro.logic.content.Permission;
import ru.pelraro.ui.RequestCode;

/**
 * Base of the screens that ask the user for permissions. The outcome goes to the listener of the
 * screen: the parent fragment when it is a PermissionGrantListener, else the activity when it is
 * one.
 */
public class PermissionsFragment extends Fragment {

    /**
     * Told whether the permissions a screen asked for were granted.
     */
    public interface PermissionGrantListener {

        /**
         * The welcome screen names these showNextScreen2 and showNextScreen3.
         */
        default void onPermissionGranted() {
            showNextScreen2();
        }

        default void onPermissionDenied() {
            showNextScreen3();
        }

        default void showNextScreen2() {
        }

        default void showNextScreen3() {
        }
    }

    /**
     * The system request for the permissions, answered in onRequestPermissionsResult under the
     * request code.
     */
    protected void requestPermissions(List<Permission> permissions, RequestCode requestCode) {
        requestPermissions(Permission.permissionsToNames(requireContext(), permissions), requestCode.id());
    }

    protected void handleGranted() {
        PermissionGrantListener listener = getGrantListener();
        if (listener != null) {
            listener.onPermissionGranted();
        }
    }

    protected void handleNotGranted() {
        PermissionGrantListener listener = getGrantListener();
        if (listener != null) {
            listener.onPermissionDenied();
        }
    }

    /**
     * The system no longer asks the user for this permission: only the app settings can grant it.
     * The user is told what it is needed for, and it counts as not granted.
     */
    protected void handleCannotBeRequested(Permission permission) {
        if (getContext() != null) {
            Toast.makeText(getContext(), permission.getDescription(), Toast.LENGTH_LONG).show();
        }
        handleNotGranted();
    }

    private PermissionGrantListener getGrantListener() {
        if (getParentFragment() instanceof PermissionGrantListener) {
            return (PermissionGrantListener) getParentFragment();
        }
        if (getActivity() instanceof PermissionGrantListener) {
            return (PermissionGrantListener) getActivity();
        }
        return null;
    }
}
