package ru.pelraro.ui.fragments.mailbox;

/**
 * One state of the floating reply menu; creating it sets the menu's buttons up for that state.
 */
public abstract class FloatingMenuState {

	protected final ReplyMenuFragment fragment;

	protected FloatingMenuState(ReplyMenuFragment fragment) {
		this.fragment = fragment;
		setUpListeners();
	}

	public abstract void setUpListeners();
}
