package ru.pelraro.ui.fragments.view;

import android.content.Context;

import com.my.mail.R;

/**
 * Popup of the thread header's overflow button: move the thread, mark it as spam, archive or
 * delete it. Each action goes to the listener and closes the popup.
 */
public class ThreadHeaderPopupWindow extends ActionsPopupWindow {

    private final ThreadActionListener listener;

    public ThreadHeaderPopupWindow(Context context, ThreadActionListener listener) {
        super(context);
        this.listener = listener;
        addAction(R.string.move_to, new Runnable() {
            @Override
            public void run() {
                ThreadHeaderPopupWindow.this.listener.onMoveAction();
            }
        });
        addAction(R.string.mapp_mark_as_spam, new Runnable() {
            @Override
            public void run() {
                ThreadHeaderPopupWindow.this.listener.onSpamAction();
            }
        });
        addAction(R.string.archive, new Runnable() {
            @Override
            public void run() {
                ThreadHeaderPopupWindow.this.listener.onArchiveAction();
            }
        });
        addAction(R.string.delete, new Runnable() {
            @Override
            public void run() {
                ThreadHeaderPopupWindow.this.listener.onDeleteAction();
            }
        });
        showActions();
    }
}
