/*
 * Shows or hides an error message in one TextView; with a null view both methods do nothing.
 */
package ru.pelraro.auth;

import android.view.View;
import android.widget.TextView;

public final class DefaultErrorDelegate implements ErrorDelegate {
	private final TextView errorView;
	
	public DefaultErrorDelegate(TextView errorView) {
		this.errorView = errorView;
	}

	@Override
	public void hideError() {
		if (errorView != null) {
			// GONE also frees the view's layout space, unlike INVISIBLE.
			errorView.setVisibility(View.GONE);
		}
	}

	@Override
	public void showError(String error) {
		if (errorView != null) {
			errorView.setVisibility(View.VISIBLE);
			errorView.setText(error);
		}
	}
}
