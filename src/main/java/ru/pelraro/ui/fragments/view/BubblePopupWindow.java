package ru.pelraro.ui.fragments.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.my.mail.R;

/**
 * Popup shown on a long click on an address bubble: copy the address, write to it, find its
 * letters, or switch its notifications' mute state. Each action goes to the listener and closes
 * the popup.
 */
public class BubblePopupWindow extends PopupWindow {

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
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        final String email = addressViewModel.getEmail();
        addAction(content, R.string.bubble_popup_copy, new Runnable() {
            @Override
            public void run() {
                BubblePopupWindow.this.listener.copyEmail(email);
            }
        });
        addAction(content, R.string.bubble_popup_write, new Runnable() {
            @Override
            public void run() {
                BubblePopupWindow.this.listener.composeEmail(email);
            }
        });
        addAction(content, R.string.bubble_popup_search, new Runnable() {
            @Override
            public void run() {
                BubblePopupWindow.this.listener.searchFrom(email);
            }
        });
        final boolean muted = addressViewModel.isMuted();
        addAction(content, muted ? R.string.bubble_popup_unmute : R.string.bubble_popup_mute, new Runnable() {
            @Override
            public void run() {
                BubblePopupWindow.this.listener.changeContactMuteState(email, !muted);
            }
        });
        setContentView(content);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
        setOutsideTouchable(true);
        setFocusable(true);
    }

    private void addAction(LinearLayout content, int titleRes, final Runnable action) {
        TextView item = new TextView(content.getContext());
        item.setText(titleRes);
        item.setTextColor(0xFF000000);
        int padding = (int) (12 * content.getResources().getDisplayMetrics().density);
        item.setPadding(padding, padding, padding, padding);
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                action.run();
                dismiss();
            }
        });
        content.addView(item);
    }
}
