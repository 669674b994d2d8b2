/*
 * In the reply menu's expanded state, wires the main button and the active fast-reply view to
 * their click handlers and makes the fast-reply, reply and smart-reply views clickable.
 */
package ru.pelraro.ui.fragments.mailbox;

public class ExpandedMenuState extends FloatingMenuState {

    public ExpandedMenuState(ReplyMenuFragment fragment) {
        super(fragment);
    }

    @Override
    public void setUpListeners() {
        // The main action button serves as its own click listener.
        fragment.getMainActionButton().setOnClickListener(fragment.getMainActionButton());
        fragment.getActiveFastReplyView().setOnClickListener(fragment.getSmartReplyInterface().getOnClickListener());
        fragment.getActiveFastReplyView().setClickable(true);
        fragment.getReplyActionButton().setClickable(true);
        fragment.updateSmartReply().setClickable(true);
    }
}
