package ru.pelraro.ui.settings;

import ru.pelraro.auth.AccountManagerWrapper;

/**
 * Decides which accounts a settings list lets the user act on. ALL enables every account.
 */
public interface VisibilityController {

	VisibilityController ALL = new VisibilityController() {
		@Override
		public boolean isEnabled(AccountManagerWrapper accountManager, String login) {
			return true;
		}
	};

	boolean isEnabled(AccountManagerWrapper accountManager, String login);
}
