package ru.pelraro.ui.fragments.mailbox.newmail;

import androidx.fragment.app.Fragment;

import java.util.Collections;

import ru.pelraro.logic.content.Permission;
import ru.pelraro.ui.RequestCode;
import ru.pelraro.ui.fragments.PermissionRequestListener;

/**
 * Asks the system for a permission on behalf of a fragment, whose onRequestPermissionsResult
 * then gets the answer.
 */
public class FragmentPermissionListener implements PermissionRequestListener {

	private final Fragment fragment;

	public FragmentPermissionListener(Fragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void requestPermission(Permission permission) {
		fragment.requestPermissions(
				Permission.permissionsToNames(fragment.getActivity(), Collections.singletonList(permission)),
				RequestCode.GET_PERMISSIONS_FOR_FRAGMENT.id());
	}
}
