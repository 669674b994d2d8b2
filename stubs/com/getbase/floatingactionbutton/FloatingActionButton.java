// Stand-in for the floating action button library's build that the code was written against (the
// served build lacks the members the reply menu calls): an image button for one menu action, with
// its title and icon.
package com.getbase.floatingactionbutton;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageButton;

public class FloatingActionButton extends ImageButton {

    public FloatingActionButton(Context context) {
        super(context);
    }

    /**
     * The button's title (the reply menu passes its action's name), read out as its description.
     */
    public void a(String text) {
        setContentDescription(text);
    }

    /**
     * The button's icon.
     */
    public void a(Drawable drawable) {
        setImageDrawable(drawable);
    }

    // The reply menu's small buttons pass 1; nothing in the use tells what it sets.
    public void a(int value) {
    }

    // The next four take colours (two the same background colour, a pressed state colour, a
    // ripple colour); nothing in the use tells which state each one paints, so they paint nothing.
    public void b(int value) {
    }

    public void d(int value) {
    }

    public void f(int value) {
    }

    public void g(int value) {
    }

    // Passed whether the reply actions are on, beside the button's own enabled flag; nothing in
    // the use tells what it sets.
    public void b(boolean value) {
    }
}
