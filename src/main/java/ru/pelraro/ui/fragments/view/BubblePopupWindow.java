package ru.pelraro.ui.fragments.view;

import android.content.Context;

import com.my.mail.R;

/**
 * Popup shown on a long click on an address bubble: copy the address, write to it, find its
 * letters, or switch its notifications' mute state. Each action goes to the listener and closes
 * the popup.
 */
public class BubblePopupWindow extends ActionsPopupWindow {

    public interface BubbleActionsListener {
        void copyEmail(String email);

        void composeEmail(String email);

        void searchFrom(String email);

        void changeContactMuteState(String email, boolean value);
    }

    private final BubbleActionsListener listener;

    public BubblePopupWindow(Context context, AddressViewModel addressViewModel, BubbleActionsListener listener) {
        super(context);
        this.listener = listener;
        final String email = addressViewModel.getEmail();
        addAction(R.string.bubble_popup_copy, new Runnable() {
            @Override
            public void run() {
                BubblePopupWindow.this.listener.copyEmail(email);
            }
        });
        addAction(R.string.bubble_popup_write, new Runnable() {
            @Override
            public void run() {
                BubblePopupWindow.this.listener.composeEmail(email);
            }
        });
        addAction(R.string.bubble_popup_search, new Runnable() {
            @Override
            public void run() {
                BubblePopupWindow.this.listener.searchFrom(email);
            }
        });
        final boolean muted = addressViewModel.isMuted();
        addAction(muted ? R.string.bubble_popup_unmute : R.string.bubble_popup_mute, new Runnable() {
            @Override
            public void run() {
                BubblePopupWindow.this.listener.changeContactMuteState(email, !muted);
            }
        });
        showActions();
    }
}
