/*
 * The column is built in the constructor so that addAction can fill it before showActions installs
 * it as the content. showActions sets the size, a white background and focus but does not place
 * the popup; the caller still shows it with PopupWindow's own methods.
 */
package ru.pelraro.ui.fragments.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * A popup with a column of text actions: each action runs and closes the popup. The subclasses
 * add their actions in their constructors, then call {@link #showActions()}.
 */
public abstract class ActionsPopupWindow extends PopupWindow {

    private final LinearLayout content;

    protected ActionsPopupWindow(Context context) {
        super(context);
        content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
    }

    protected void showActions() {
        setContentView(content);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
        // Touches outside the popup close it, and focusable lets it take key events such as back.
        setOutsideTouchable(true);
        setFocusable(true);
    }

    protected void addAction(int titleRes, final Runnable action) {
        TextView item = new TextView(content.getContext());
        item.setText(titleRes);
        item.setTextColor(0xFF000000);
        // 12 dp in pixels: density 3.0 gives 36 px, truncated to a whole pixel.
        int padding = (int) (12 * content.getResources().getDisplayMetrics().density);
        item.setPadding(padding, padding, padding, padding);
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The action runs before dismiss, so it still sees the popup open.
                action.run();
                dismiss();
            }
        });
        content.addView(item);
    }
}
