/*
 * Checks a fixed list of permissions against one context. check walks the whole list before
 * throwing anything, so the single PermissionException it throws names every permission that is
 * not granted, not just the first. An empty list never throws. The nested History records which
 * permissions were asked for, and its synchronized methods let threads share one instance.
 */
package ru.pelraro.logic.content;

import android.content.Context;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;

/**
 * Lets an action through only when every permission it needs is granted.
 */
public class PermissionAccess extends ContextualAccess {

    private final Context context;
    private final List<Permission> permissions;

    public PermissionAccess(Context context, List<Permission> permissions) {
        super(null);
        this.context = context;
        this.permissions = permissions;
    }

    public void check() throws PermissionException {
        List<Permission> denied = new ArrayList<>();
        for (Permission permission : permissions) {
            if (!permission.isGranted(context)) {
                denied.add(permission);
            }
        }
        if (!denied.isEmpty()) {
            // Thrown only after the loop ends, so the denied list is complete in the exception.
            throw new PermissionException(denied);
        }
    }

    public static class PermissionException extends AccessibilityException {
        private static final long serialVersionUID = -3303606003454460722L;

        private final List<Permission> permissions;

        public PermissionException(List<Permission> permissions) {
            super("permissions denied: " + permissions);
            // The list is copied before it is wrapped, so later changes to the caller's list do
            // not alter the exception. getPermissions returns a read-only view.
            this.permissions = Collections.unmodifiableList(new ArrayList<>(permissions));
        }

        public List<Permission> getPermissions() {
            return permissions;
        }
    }

    /**
     * Remembers which permissions were already asked for in this run of the app.
     */
    public static class History implements Serializable {
        private static final long serialVersionUID = 2151565722700402431L;

        /**
         * An EnumSet holds each permission at most once, so marking the same permission twice
         * leaves the set unchanged.
         */
        private final Set<Permission> requested = EnumSet.noneOf(Permission.class);

        public synchronized void markRequested(Permission permission) {
            requested.add(permission);
        }

        public synchronized boolean wasRequested(Permission permission) {
            return requested.contains(permission);
        }
    }
}
