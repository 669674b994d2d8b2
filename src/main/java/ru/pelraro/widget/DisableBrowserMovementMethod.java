/*
 * Handles touches on linked text. On finger-up it finds the character under the touch, clicks that
 * character's clickable spans other than plain URLSpans, and consumes the event; every other
 * action goes to LinkMovementMethod.
 */
package ru.pelraro.widget;

import android.text.Layout;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * Lets the text's own clickable spans handle taps, but never hands a plain link to the browser.
 */
public class DisableBrowserMovementMethod extends LinkMovementMethod {

    private static DisableBrowserMovementMethod instance;

    /**
     * Lazily creates one shared instance.
     */
    public static DisableBrowserMovementMethod getInstance() {
        if (instance == null) {
            instance = new DisableBrowserMovementMethod();
        }
        return instance;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            Layout layout = widget.getLayout();
            // Turns view coordinates into layout coordinates: a touch at x 120, with 20 pixels of
            // left padding and no scroll, lands at layout x 100.
            int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
            int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
            int offset = layout.getOffsetForHorizontal(layout.getLineForVertical(y), x);
            for (ClickableSpan span : buffer.getSpans(offset, offset, ClickableSpan.class)) {
                // Exact class match, so subclasses of URLSpan are still clicked.
                if (span.getClass() != URLSpan.class) {
                    span.onClick(widget);
                }
            }
            return true;
        }
        return super.onTouchEvent(widget, buffer, event);
    }
}
