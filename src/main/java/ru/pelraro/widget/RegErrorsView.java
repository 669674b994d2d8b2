/*
 * Collects registration errors as red TextView rows in a vertical layout. Callers add errors, then
 * showErrors shows the view only if any row exists, and clearErrors removes the rows and hides the
 * view.
 */
package ru.pelraro.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The errors of a registration step, one line each, shown together once the step is checked.
 */
public class RegErrorsView extends LinearLayout implements RegErrorsViewInterface {

    public RegErrorsView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public RegErrorsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Vertical whatever orientation the XML sets, since this runs after the attributes are
        // read.
        setOrientation(VERTICAL);
    }

    @Override
    public void addError(String error) {
        TextView line = new TextView(getContext());
        line.setTextColor(Color.RED);
        line.setText(error);
        addView(line);
    }

    @Override
    public void showErrors() {
        setVisibility(getChildCount() > 0 ? VISIBLE : GONE);
    }

    @Override
    public void clearErrors() {
        removeAllViews();
        setVisibility(GONE);
    }
}
