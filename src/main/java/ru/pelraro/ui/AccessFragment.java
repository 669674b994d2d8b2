package ru.pelraro.ui;

import ru.pelraro.ui.fragments.mailbox.AbstractAccessFragment;

/**
 * A fragment without a view that an AccessActivity holds to run access events for itself.
 */
public class AccessFragment extends AbstractAccessFragment {

	public AccessActivity getAccessActivity() {
		return (AccessActivity) getActivity();
	}
}
