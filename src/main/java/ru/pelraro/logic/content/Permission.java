/*
 * Lists the runtime permissions the app checks, each pairing a platform permission name with label
 * and description string resources and the lowest API level at which it is checked at all.
 * isGranted treats any device below that level as already granted and otherwise asks the platform.
 * Each request path records the permission in the application-wide access history before asking
 * the system, and shouldShowRationale reads that same history back. The history is taken from
 * MailApplication, so every Context passed in must have that class as its application context.
 */
package ru.pelraro.logic.content;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Binder;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.my.mail.R;

import java.util.List;

import ru.pelraro.MailApplication;
import ru.pelraro.ui.RequestCode;

public enum Permission {

    RECORD_AUDIO(
            Manifest.permission.RECORD_AUDIO,
            R.string.permission_record_audio,
            R.string.permission_record_audio_description,
            Build.VERSION_CODES.M),
    WRITE_EXTERNAL_STORAGE(
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            R.string.permission_external_storage,
            R.string.permission_external_storage_description,
            Build.VERSION_CODES.LOLLIPOP),
    READ_PHONE_STATE(
            Manifest.permission.READ_PHONE_STATE,
            R.string.permission_phone_state,
            R.string.permission_phone_state_description,
            Build.VERSION_CODES.M),
    READ_CONTACTS(
            "android.permission.READ_CONTACTS",
            R.string.permission_show_contacts,
            R.string.permission_contacts_description,
            Build.VERSION_CODES.LOLLIPOP),
    WRITE_CONTACTS(
            "android.permission.WRITE_CONTACTS",
            R.string.permission_show_contacts,
            R.string.permission_contacts_description,
            Build.VERSION_CODES.LOLLIPOP),
    USE_FINGERPRINT(
            "android.permission.USE_FINGERPRINT",
            R.string.permission_use_fingerprint,
            R.string.permission_fingerprint_description,
            Build.VERSION_CODES.LOLLIPOP),
    ACCESS_FINE_LOCATION(
            "android.permission.ACCESS_FINE_LOCATION",
            R.string.permission_get_location,
            R.string.permission_get_location_description,
            Build.VERSION_CODES.LOLLIPOP),
    ACCESS_COARSE_LOCATION(
            "android.permission.ACCESS_COARSE_LOCATION",
            R.string.permission_get_location,
            R.string.permission_get_location_description,
            Build.VERSION_CODES.LOLLIPOP),
    CALL_PHONE(
            Manifest.permission.CALL_PHONE,
            R.string.call_phone,
            R.string.permission_phone_state_description,
            Build.VERSION_CODES.M),
    READ_CALL_LOG(
            Manifest.permission.READ_CALL_LOG,
            R.string.read_call_log,
            R.string.permission_phone_state_description,
            Build.VERSION_CODES.M),
    CAMERA(
            Manifest.permission.CAMERA,
            R.string.camera,
            R.string.permission_camera_description,
            Build.VERSION_CODES.M);

    /**
     * Platform permission string used in the check and request calls.
     */
    private final String mPermissionName;
    /**
     * String resource ids for the label and the explanation shown to the user; several constants
     * share them, such as the two contact permissions.
     */
    private final int mText;
    private final int mDescription;
    /**
     * API level below which isGranted returns true without any check; for example RECORD_AUDIO
     * uses M, so on LOLLIPOP it reports granted.
     */
    private final int mMinApiVersion;

    Permission(String name,int text, int descriptionId, int minApiVersion) {
        mPermissionName = name;
        mText = text;
        mDescription = descriptionId;
        mMinApiVersion = minApiVersion;
    }

    public int getPermissionLabel() {
        return mText;
    }

    public int getDescription() {
        return mDescription;
    }

    public String getName() {
        return mPermissionName;
    }

    /**
     * True only while the permission is missing and shouldShowRationale still holds, either
     * because the system asks for a rationale or because no request has been recorded yet.
     */
    public boolean shouldBeRequested(@NonNull Activity activity) {
        return !isGranted(activity) && shouldShowRationale(activity);
    }

    /**
     * True once a request has been recorded and the system no longer asks for a rationale; it does
     * not look at whether the permission is granted.
     */
    public boolean cannotBeRequested(@NonNull Activity activity) {
        return !shouldShowRationale(activity);
    }

    public boolean isGranted(@NonNull Context context) {
        if (Build.VERSION.SDK_INT < getMinApiVersion()) {
            return true;
        }
        int res;
        // From M on the support checker is used; before it the check runs against the current
        // calling process and user ids, and a runtime failure there counts as not granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            res = ContextCompat.checkSelfPermission(context, mPermissionName);
        } else {
            try {
                res = context.checkPermission(mPermissionName, Binder.getCallingPid(), Binder.getCallingUid());
            } catch (RuntimeException e) {
                return false;
            }
        }
        return res == PackageManager.PERMISSION_GRANTED;
    }

    private int getMinApiVersion() {
        return mMinApiVersion;
    }

    /**
     * The second clause makes a never-requested permission count as needing a rationale, since the
     * system call alone answers false before the first request.
     */
    public boolean shouldShowRationale(@NonNull Activity activity) {
        return ActivityCompat.shouldShowRequestPermissionRationale(activity, mPermissionName) ||
               !getPermissionsAccessHistory2(activity).wasRequested(Permission.this);
    }

    public void notifyRequested(@NonNull Context context) {
        final PermissionAccess.History permissionsAccess = getPermissionsAccessHistory2(context);
        permissionsAccess.markRequested(Permission.this);
    }

    @NonNull
    private PermissionAccess.History getPermissionsAccessHistory2(@NonNull Context context) {
        return ((MailApplication) context.getApplicationContext()).getPermissionsAccessHistory();
    }

    /**
     * Does nothing when already granted; otherwise the request is recorded in the history first,
     * then the result is routed to the activity under requestCode.id().
     */
    public void request(@NonNull Activity activity, RequestCode requestCode) {
        if (!isGranted(activity)) {
            notifyRequested(activity);
            ActivityCompat.requestPermissions(activity, new String[]{getName()}, requestCode.id());
        }
    }

    /**
     * Same as the activity variant, but the grant is checked and recorded through the fragment's
     * host activity, and the result goes to the fragment.
     */
    public void request(@NonNull Fragment fragment, RequestCode requestCode) {
        FragmentActivity activity = fragment.getActivity();
        if (!isGranted(activity)) {
            notifyRequested(activity);
            fragment.requestPermissions(new String[]{getName()}, requestCode.id());
        }
    }

    /**
     * Builds the name array for a batch request, marking each permission as requested in the
     * history as it goes; an empty list gives an empty array.
     */
    public static String[] permissionsToNames(Context context, List<Permission> permissions) {
        String[] result = new String[permissions.size()];
        for (int i = 0; i < permissions.size(); i++) {
            Permission permission = permissions.get(i);
            permission.notifyRequested(context);
            result[i] = permission.getName();
        }
        return result;
    }
}
