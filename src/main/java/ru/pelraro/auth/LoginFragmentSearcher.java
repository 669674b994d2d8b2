/*
 * Finds the welcome and bind-email fragments by their tags.
 */
package ru.pelraro.auth;

import androidx.fragment.app.Fragment;

public interface LoginFragmentSearcher {

	Fragment getWelcomeFragment();

	Fragment getBindEmailFragment();
}
