/*
 * Permission check for WRITE_EXTERNAL_STORAGE that, on denial, shows a short toast for the first
 * denied permission the system will no longer ask for and then stops. Cancelling the event
 * completes it and reports it as handled.
 */
package ru.pelraro.ui.fragments.mailbox;

import android.widget.Toast;

import com.my.mail.R;

import java.util.List;

import ru.pelraro.logic.content.AccessCallBack;
import ru.pelraro.logic.content.Permission;

public abstract class WriteExternalStoragePermissionCheckEvent<T extends AbstractAccessFragment,C> extends PermissionCheckEvent<T, C> {

    private static final long serialVersionUID = -9077879523577931152L;

    protected WriteExternalStoragePermissionCheckEvent(T owner) {
        super(owner, Permission.WRITE_EXTERNAL_STORAGE);
    }

    @Override
    public void onPermissionDenied(AccessCallBack callBack, List<Permission> permissions) {
        // The base handling runs first, even when the fragment is gone and no toast can be shown.
        super.onPermissionDenied(callBack, permissions);
        AbstractAccessFragment fragment = (AbstractAccessFragment) getOwner();
        // Toasts and getString need an attached fragment, so a detached or released owner gets no
        // message.
        if (fragment == null || !fragment.isAdded()) {
            return;
        }
        for (Permission permission: permissions) {
            // Storage gets its own attach-specific message and skips the generic check below.
            if (permission.equals(Permission.WRITE_EXTERNAL_STORAGE) && Permission.WRITE_EXTERNAL_STORAGE.cannotBeRequested(fragment.getActivity())) {
                Toast.makeText(fragment.getContext(), fragment.getString(R.string.permission_external_storage_attach), Toast.LENGTH_SHORT).show();
                return;
            }
            // Other permissions show their own description, but only if still denied and no longer
            // requestable.
            if (!permission.isGranted(fragment.getActivity()) && permission.cannotBeRequested(fragment.getActivity())) {
                Toast.makeText(fragment.getContext(), permission.getDescription(), Toast.LENGTH_SHORT).show();
                return;
            }
        }
    }

    @Override
    public boolean onCancelled() {
        onEventComplete();
        // Returning true tells the caller the cancellation was handled.
        return true;
    }
}
