/*
 * Login-suggest fragment that takes both its authenticator type and its suggest settings from the
 * current app configuration.
 */
package ru.pelraro.ui.fragments.mailbox;

import ru.pelraro.auth.Authenticator;
import ru.pelraro.auth.LoginSuggestFragment;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.ui.auth.LoginSuggestSettingsImpl;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.utils.Locator;

@LogConfig(logLevel = Level.D, logTag = "AccountsAndSmartLockSuggestFragment")
public class AccountsAndSmartLockSuggestFragment extends LoginSuggestFragment {
	@Override
	protected Authenticator.Type getAuthenticatorType(String type) {
		ConfigurationRepository repository = ConfigurationRepository.from(getContext());
		// The type is resolved from the string and the configured auth type settings, with null as
		// the second argument.
		return Authenticator.getType(type, null, repository.getConfiguration().getAuthTypeConfig());
	}

	@Override
	public LoginSuggestSettings getSuggestSettings() {
		// Fetched through Locator here, whereas getAuthenticatorType uses
		// ConfigurationRepository.from; both read getConfiguration at the time of the call.
		ConfigurationRepository repository = Locator.from(getContext()).locate(ConfigurationRepository.class);
		return new LoginSuggestSettingsImpl(repository.getConfiguration());
	}
}
