/*
 * Base fragment that handles activity results and permission requests by RequestCode and keeps the
 * options-menu flag across detach. The int onActivityResult is final: it maps the code with
 * RequestCode.from and passes it through onRequestResult and handleActivityResult to the
 * RequestCode onActivityResult that subclasses override. setHasOptionsMenu keeps the flag in
 * pendingOptionsMenu while no activity is attached, and onAttach applies it. onDetach saves the
 * current flag and turns the menu off.
 */
package ru.pelraro.ui.fragments.mailbox;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.my.mail.R;

import java.util.List;

import ru.pelraro.logic.content.Permission;
import ru.pelraro.ui.RequestCode;

public class BaseMailFragment extends Fragment {

	public void startActivityForRequest(Intent intent, RequestCode requestCode) {
		startActivityForResult(intent, requestCode.id());
	}

	public void startActivityForResult(Intent intent, RequestCode requestCode) {
		startActivityForRequest(intent, requestCode);
	}

	public void onRequestResult(RequestCode requestCode, int resultCode, Intent data) {
		handleActivityResult(requestCode, resultCode, data);
	}

	public void onActivityResult(RequestCode requestCode, int resultCode, Intent data) {
	}

	/**
	 * The fragment's own results and those that the activity hands on to it; by default they go to
	 * onActivityResult.
	 */
	public void handleActivityResult(RequestCode requestCode, int resultCode, Intent data) {
		onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		onRequestResult(RequestCode.from(requestCode), resultCode, data);
	}

	protected void requestPermissionsFor(List<Permission> permissions, RequestCode requestCode) {
		requestPermissions(Permission.permissionsToNames(getActivity(), permissions), requestCode.id());
	}

	@Override
	public Context getContext() {
		// Returns the application context, not the activity, so use getActivity for anything
		// needing an activity.
		return super.getContext().getApplicationContext();
	}

	protected void showPermissionMessage(Permission permission) {
		String label = getString(R.string.app_label_mail);

		String template = getString(permission.getDescription());

		// The permission's description is a format string that takes the app label.
		Toast.makeText(getActivity(), String.format(template, label), Toast.LENGTH_LONG).show();
	}

	private Boolean pendingOptionsMenu = null;

	@Override
	public void setHasOptionsMenu(boolean hasMenu) {
		if (getActivity() == null) {
			// With no activity, the flag waits until onAttach.
			pendingOptionsMenu = hasMenu;
		} else {
			super.setHasOptionsMenu(hasMenu);
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		if (pendingOptionsMenu != null) {
			//noinspection ConstantConditions
			super.setHasOptionsMenu(pendingOptionsMenu);
			pendingOptionsMenu = null;
		}
	}

	@Override
	public void onDetach() {
		// A flag set while detached wins over the current menu state; otherwise the current state
		// is saved for the next attach.
		if (pendingOptionsMenu == null) {
			pendingOptionsMenu = hasOptionsMenu();
		}
		super.setHasOptionsMenu(false);
		super.onDetach();
	}
}
