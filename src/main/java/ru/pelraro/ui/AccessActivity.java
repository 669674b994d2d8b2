package ru.pelraro.ui;

import android.content.Intent;

import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.logic.content.BaseAccessEvent;

/**
 * Base of the screens that act on mail. A request result passes dispatchActivityResult (where a
 * screen hands it to its fragments first), then handleActivityResult: a result the screen takes
 * as its own goes to onRequestResultOk, any other to handleRequestResult. Access events of the
 * screen itself run through its AccessFragment.
 */
public class AccessActivity extends BaseMailActivity {

	private static final String TAG_ACCESS_FRAGMENT = "access_fragment";

	public AccessFragment getAccessFragment() {
		AccessFragment fragment = (AccessFragment) getSupportFragmentManager().findFragmentByTag(TAG_ACCESS_FRAGMENT);
		if (fragment == null) {
			fragment = new AccessFragment();
			getSupportFragmentManager().beginTransaction().add(fragment, TAG_ACCESS_FRAGMENT).commitNowAllowingStateLoss();
		}
		return fragment;
	}

	public void handleAccessEvent(BaseAccessEvent event) {
		getAccessFragment().getAccessProcessor().process(event);
	}

	public void processAccessEvent(BaseAccessEvent event) {
		handleAccessEvent(event);
	}

	/**
	 * An access event of the screen itself (not an account event) runs through its
	 * AccessFragment.
	 */
	protected void attachAccessEvent(BaseAccessEvent event) {
		handleAccessEvent(event);
	}

	protected void attachAccountEvent(BaseAccessEvent event) {
		handleAccessEvent(event);
	}

	@Override
	protected void onRequestResult(RequestCode requestCode, int resultCode, Intent data) {
		super.onRequestResult(requestCode, resultCode, data);
		dispatchActivityResult(requestCode, resultCode, data);
	}

	protected void dispatchActivityResult(RequestCode requestCode, int resultCode, Intent data) {
		handleActivityResult(requestCode, resultCode, data);
	}

	/**
	 * A result that a fragment took and hands on to the screen: the screen's own, not dispatched
	 * to the fragments again.
	 */
	@Override
	public void onDialogResult(RequestCode requestCode, int resultCode, Intent data) {
		handleActivityResult(requestCode, resultCode, data);
	}

	protected void handleActivityResult(RequestCode requestCode, int resultCode, Intent data) {
		if (isResultHandled(requestCode, resultCode, data)) {
			onRequestResultOk(requestCode, resultCode, data);
		} else {
			handleRequestResult(requestCode, resultCode, data);
		}
	}

	protected boolean isResultHandled(RequestCode requestCode, int resultCode, Intent data) {
		return isEntityActionResult(requestCode, resultCode, data);
	}

	protected boolean isEntityActionResult(RequestCode requestCode, int resultCode, Intent data) {
		return false;
	}

	public void onRequestResultOk(RequestCode requestCode, int resultCode, Intent data) {
	}

	protected void handleRequestResult(RequestCode requestCode, int resultCode, Intent data) {
	}

	public void onFolderRefreshed(MailBoxFolder folder) {
		onFolderSelected(folder);
	}
}
