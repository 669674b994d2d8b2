/*
 * Shows the account's phone settings and lets the user start a phone change by requesting a
 * confirmation code. onCreateView builds the screen and wires the change button, and onResume
 * refreshes the displayed number each time the fragment comes back. A button click checks the
 * network, disables the button and hands a RequestPhoneCodeEvent to the access processor. The
 * event calls checkPhone for the fragment's login and shows progress. Its listener hides progress
 * and, only while the fragment is still added, re-enables the button and either reports the error
 * or passes the result to the phone code request listener.
 */
package ru.pelraro.ui.fragments.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.my.mail.R;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.logic.content.AccessCallBackHolder;
import ru.pelraro.logic.content.AccessibilityException;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.FragmentAccessEvent;
import ru.pelraro.logic.content.RequestError;
import ru.pelraro.ui.BackgroundFromNetworkSetter;
import ru.pelraro.ui.settings.AccountPhoneSettingsActivity;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logTag = "AccountPhoneFragment", logLevel = Level.D)
public class AccountPhoneFragment extends BasePhoneFragment {
	/**
	 * Kept as a field so the request callbacks can disable it and enable it again.
	 */
	private View changePhoneButton;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.account_phone_settings, null);
		bindHeaderViews(view);
		bindAccountViews(view);
		changePhoneButton = view.findViewById(R.id.change_phone_button);
		changePhoneButton.setOnClickListener(changePhoneClickListener);
		BackgroundFromNetworkSetter.create(getActivity(), (ImageView) view.findViewById(R.id.picture_background), R.color.bg_placeholder).apply();
		return view;
	}

	/**
	 * The view passed in must contain R.id.phone; onResume passes the fragment's own root view.
	 */
	protected void updatePhoneNumber(View view) {
		((TextView)view.findViewById(R.id.phone)).setText(getPhoneNumber());
	}

	@Override
	public void onResume() {
		super.onResume();
		// Re-reads getPhoneNumber() on every resume, not only at creation, so the text follows the
		// current stored number.
		updatePhoneNumber(getView());
	}

	@Override
	protected String getSettingsSummary() {
		return AccountPhoneSettingsActivity.getPhoneSummary(getActivity(), getLogin());
	}
	
	private View.OnClickListener changePhoneClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			requestPhoneCode();
		}
	};
	
	private void requestPhoneCode() {
		// Without a network the method returns early, leaving the button enabled.
		if (!checkNetworkAvailable(R.string.no_internet_request_code)) {
			return;
		}
		// The callbacks below re-enable the button. This keeps a second request from starting
		// while one is pending.
		changePhoneButton.setEnabled(false);
		getAccessProcessor().process(new RequestPhoneCodeEvent(this));
		// Logged as soon as the request is dispatched, before any result is known.
		MailAppDependencies.analytics(getContext()).phoneNumberAction("ConfirmOld_RequestCode");
	}
	
	/**
	 * A static nested class holds no hidden reference to the outer fragment; the fragment is
	 * reached through FragmentAccessEvent and handed to getCallHandler.
	 */
	private static class RequestPhoneCodeEvent extends FragmentAccessEvent<AccountPhoneFragment, DataManager.AccountActionListener> {

		private static final long serialVersionUID = 7265814342663981031L;

		protected RequestPhoneCodeEvent(AccountPhoneFragment baseFragment) {
			super(baseFragment);
		}

		@Override
		protected DataManager.AccountActionListener getCallHandler(final AccountPhoneFragment fragment) {
			return new DataManager.AccountActionListener() {

				@Override
				public void onError(RequestError error) {
                    // Progress is hidden even when the fragment has been detached, before the
                    // isAdded check.
                    fragment.hideProgress();
					// After detachment the button and listeners are left alone, so a late error
					// result is dropped.
					if (fragment.isAdded()) {
						fragment.changePhoneButton.setEnabled(true);
						fragment.onRequestError(error);
					}
				}

				@Override
				public void onSuccess(String email, int currentPage, int lastPage) {
                    fragment.hideProgress();
					if (fragment.isAdded()) {
						fragment.changePhoneButton.setEnabled(true);
						// Forwards the email and the currentPage and lastPage values unchanged.
						fragment.getPhoneCodeRequestListener().onPhoneCodeRequested(email, currentPage, lastPage);
					}
				}
			};
		}

		@Override
		public void access(AccessCallBackHolder holder) throws AccessibilityException {
			// If the owner or data manager lookup fails, access ends with the declared
			// AccessibilityException before any request or progress.
			AccountPhoneFragment fragment = getOwnerOrThrow();
			getDataManagerOrThrow().checkPhone(holder, fragment.getLogin(), this);
			// Progress is shown only after checkPhone has been issued.
			fragment.showProgress();
		}
	}
}
