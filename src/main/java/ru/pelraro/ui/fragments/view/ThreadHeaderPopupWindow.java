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
 * Popup of the thread header's overflow button: move the thread, mark it as spam, archive or
 * delete it. Each action goes to the listener and closes the popup.
 */
public class ThreadHeaderPopupWindow extends PopupWindow {

    private final ThreadActionListener listener;

    public ThreadHeaderPopupWindow(Context context, ThreadActionListener listener) {
        super(context);
        this.listener = listener;
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        addAction(content, R.string.move_to, new Runnable() {
            @Override
            public void run() {
                ThreadHeaderPopupWindow.this.listener.onMoveAction();
            }
        });
        addAction(content, R.string.mapp_mark_as_spam, new Runnable() {
            @Override
            public void run() {
                ThreadHeaderPopupWindow.this.listener.onSpamAction();
            }
        });
        addAction(content, R.string.archive, new Runnable() {
            @Override
            public void run() {
                ThreadHeaderPopupWindow.this.listener.onArchiveAction();
            }
        });
        addAction(content, R.string.delete, new Runnable() {
            @Override
            public void run() {
                ThreadHeaderPopupWindow.this.listener.onDeleteAction();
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
