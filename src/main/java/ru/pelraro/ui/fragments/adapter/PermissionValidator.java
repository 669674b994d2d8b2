/*
 * Checks one runtime permission for the app and decides whether to ask for it, using the system
 * rationale flag and the app's record of earlier requests.
 */
package ru.pelraro.ui.fragments.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import ru.pelraro.MailApplication;
import ru.pelraro.logic.content.Permission;
import ru.pelraro.logic.content.PermissionAccess;
import ru.pelraro.utils.SdkUtils;

public class PermissionValidator {

    private final Permission permission;
    private final MailApplication application;

    public PermissionValidator(Context context, Permission permission) {
        this.permission = permission;
        // The application context must be a MailApplication, or this cast throws
        // ClassCastException.
        application = (MailApplication) context.getApplicationContext();
    }

    public MailApplication getApplication() {
        return application;
    }

    public boolean needsRequest(Activity activity) {
        // True only when the permission is not granted and can be explained. For example, denied
        // and never requested gives true; denied, already requested and no rationale shown gives
        // false.
        return !isGranted() && (shouldExplain(activity));
    }

    public boolean isGranted() {
        // Below runtime permission support, every permission counts as granted.
        return !SdkUtils.isRuntimePermissionsSupported() || (ContextCompat.checkSelfPermission(application, permission.getName()) == PackageManager.PERMISSION_GRANTED);
    }

    public boolean shouldExplain(Activity activity) {
        return ActivityCompat.shouldShowRequestPermissionRationale(activity, permission.getName()) || !getPermissionsHistory().wasRequested(permission);
    }

    private PermissionAccess.History getPermissionsHistory() {
        return getApplication().getPermissionsAccessHistory();
    }

}
