// Stand-in for the floating action button library's build that the code was written against (the
// served build lacks the members the reply menu calls): a view group holding the action buttons.
package com.getbase.floatingactionbutton;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class FloatingActionsMenu extends ViewGroup {

    public interface OnFloatingActionsMenuUpdateListener {
        // The name is hidden.
        void a();

        // The name is hidden.
        void b();

        // The name is hidden.
        void aY_();

        // The name is hidden.
        void aZ_();
    }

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

    // The name is hidden; the body is neutral.
    public void a(OnFloatingActionsMenuUpdateListener listener) {
    }

    // The name is hidden; the body is neutral.
    public void a(View view) {
    }

    // The name is hidden; the body is neutral.
    public void a(FloatingActionButton button) {
    }

    // The name is hidden; the body is neutral.
    public void b(FloatingActionButton button) {
    }

    // The name is hidden; the body is neutral.
    public void b() {
    }

    // The name is hidden; the body is neutral.
    public boolean e() {
        return false;
    }

    // The name is hidden; the body is neutral.
    public boolean f() {
        return false;
    }
}
