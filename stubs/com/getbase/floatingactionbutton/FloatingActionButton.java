// Stand-in for the floating action button library's build that the code was written against (the
// served build lacks the members the reply menu calls): an image button for one menu action.
package com.getbase.floatingactionbutton;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageButton;

public class FloatingActionButton extends ImageButton {

    public FloatingActionButton(Context context) {
        super(context);
    }

    // The name is hidden; the body is neutral.
    public void a(String text) {
    }

    // The name is hidden; the body is neutral.
    public void a(Drawable drawable) {
    }

    // The name is hidden; the body is neutral.
    public void a(int value) {
    }

    // The name is hidden; the body is neutral.
    public void b(int value) {
    }

    // The name is hidden; the body is neutral.
    public void b(boolean value) {
    }

    // The name is hidden; the body is neutral.
    public void d(int value) {
    }

    // The name is hidden; the body is neutral.
    public void f(int value) {
    }

    // The name is hidden; the body is neutral.
    public void g(int value) {
    }
}
