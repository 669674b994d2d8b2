package ru.pelraro.ui;

import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the app's activities. It starts activities under a RequestCode and hands each result,
 * from an activity or from a dialog, back as that RequestCode; a sign-in dialog's result goes to
 * onSignInResult.
 */
public class AnalyticActivity extends AppCompatActivity {

	/**
	 * Called when the screen comes into view; subclasses report it where they need to.
	 */
	protected void onScreenShown() {
	}

	public void startForResult(Intent intent, RequestCode requestCode) {
		startActivityForResult(intent, requestCode.id());
	}

	public void startActivityForResult(Intent intent, RequestCode requestCode) {
		startForResult(intent, requestCode);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		onRequestResult(RequestCode.from(requestCode), resultCode, data);
	}

	protected void onRequestResult(RequestCode requestCode, int resultCode, Intent data) {
	}

	/**
	 * The result of a dialog opened without a target fragment.
	 */
	public void onResult(RequestCode requestCode, int resultCode, Intent data) {
		if (requestCode == RequestCode.SIGN_IN_DIALOG) {
			onSignInResult(requestCode, resultCode, data);
		} else {
			onRequestResult(requestCode, resultCode, data);
		}
	}

	public void onSignInResult(RequestCode requestCode, int resultCode, Intent data) {
	}
}
