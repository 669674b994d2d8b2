package ru.pelraro.ui.fragments.mailbox;

/**
 * The folded reply menu: only the main button reacts, and opens the menu; the actions behind it
 * take no taps.
 */
public class CollapsedMenuState extends FloatingMenuState {

	public CollapsedMenuState(ReplyMenuFragment fragment) {
		super(fragment);
	}

	@Override
	public void setUpListeners() {
		fragment.getMainActionButton().setOnClickListener(null);
		if (fragment.getActiveFastReplyView() != null) {
			fragment.getActiveFastReplyView().setOnClickListener(null);
			fragment.getActiveFastReplyView().setClickable(false);
		}
		fragment.getReplyActionButton().setClickable(false);
		fragment.updateSmartReply().setClickable(false);
	}
}
