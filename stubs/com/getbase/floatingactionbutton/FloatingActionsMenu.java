// Stand-in for the floating action button library's build that the code was written against (the
// served build lacks the members the reply menu calls): a view group holding a main button and the
// action buttons behind it. A tap on the main button opens the menu while it is closed; an open
// menu shows its action buttons, a closed one hides them (see-through: their visibility stays the
// app's); the update listener is told when opening and closing start and end.
package com.getbase.floatingactionbutton;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class FloatingActionsMenu extends ViewGroup {

    /**
     * What the reply menu hears: opening started (a) and ended (b), closing started (aY_) and
     * ended (aZ_).
     */
    public interface OnFloatingActionsMenuUpdateListener {
        void a();

        void b();

        void aY_();

        void aZ_();
    }

    private final List<FloatingActionButton> actionButtons = new ArrayList<>();
    private OnFloatingActionsMenuUpdateListener listener;
    private boolean expanded;

    public FloatingActionsMenu(Context context) {
        super(context);
    }

    public FloatingActionsMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(0, 0, child.getMeasuredWidth(), child.getMeasuredHeight());
        }
    }

    /**
     * The update listener.
     */
    public void a(OnFloatingActionsMenuUpdateListener listener) {
        this.listener = listener;
    }

    /**
     * The view the menu is anchored to; nothing in its use tells what the menu does with it.
     */
    public void a(View view) {
    }

    /**
     * The main button: while the menu is closed, its tap opens the menu (the app's own click
     * listener on it runs only while the menu is open).
     */
    @SuppressLint("ClickableViewAccessibility")
    public void a(FloatingActionButton button) {
        addView(button);
        button.setOnTouchListener((v, event) -> {
            if (expanded) {
                return false;
            }
            if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                expand();
            }
            return true;
        });
    }

    /**
     * An action button, hidden while the menu is closed.
     */
    public void b(FloatingActionButton button) {
        actionButtons.add(button);
        button.setAlpha(expanded ? 1f : 0f);
        addView(button, 0);
    }

    /**
     * Closes the menu.
     */
    public void b() {
        if (!expanded) {
            return;
        }
        expanded = false;
        if (listener != null) {
            listener.aY_();
        }
        for (FloatingActionButton button : actionButtons) {
            button.setAlpha(0f);
        }
        if (listener != null) {
            listener.aZ_();
        }
    }

    private void expand() {
        expanded = true;
        if (listener != null) {
            listener.a();
        }
        for (FloatingActionButton button : actionButtons) {
            button.setAlpha(1f);
        }
        if (listener != null) {
            listener.b();
        }
    }

    /**
     * Whether the menu is open.
     */
    public boolean e() {
        return expanded;
    }

    /**
     * Asked before the reply menu updates its actions; nothing in its use tells what it answers.
     */
    public boolean f() {
        return false;
    }
}
