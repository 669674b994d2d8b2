package ru.pelraro.ui.fragments.mailbox;

import java.util.Arrays;
import java.util.List;

import ru.pelraro.logic.content.AccessCallBack;
import ru.pelraro.logic.content.AccessCallBackHolder;
import ru.pelraro.logic.content.AccessibilityException;
import ru.pelraro.logic.content.FragmentAccessEvent;
import ru.pelraro.logic.content.Permission;
import ru.pelraro.logic.content.PermissionAccess;

/**
 * An event that goes on only while its permissions are granted. A denied permission is first
 * handed to onPermissionDenied, then to the accessor, which asks the user for it and retries.
 */
public abstract class PermissionCheckEvent<T, C> extends FragmentAccessEvent<T, C> {

    private static final long serialVersionUID = 2633716530394386211L;

    private final List<Permission> permissions;

    protected PermissionCheckEvent(T owner, Permission... permissions) {
        super(owner);
        this.permissions = Arrays.asList(permissions);
    }

    @Override
    public void access(AccessCallBackHolder holder) throws AccessibilityException {
        try {
            new PermissionAccess(getAppContextOrThrow(), permissions).check();
        } catch (PermissionAccess.PermissionException e) {
            onPermissionDenied(this, e.getPermissions());
            throw e;
        }
    }

    public void onPermissionDenied(AccessCallBack callBack, List<Permission> permissions) {
    }
}
