package ru.pelraro.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A titled field of a registration form: its title is its first text child that is not an edit
 * field; a wrong value marks the field (activated) and paints the title red.
 */
public class RegView extends LinearLayout implements RegViewInterface {

    public RegView(Context context) {
        super(context);
    }

    public RegView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setErrorState(boolean error) {
        setActivated(error);
        TextView title = findTitle();
        if (title != null) {
            title.setTextColor(error ? Color.RED : Color.DKGRAY);
        }
    }

    @Override
    public CharSequence getTitle() {
        TextView title = findTitle();
        return title == null ? "" : title.getText();
    }

    private TextView findTitle() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof TextView && !(child instanceof EditText)) {
                return (TextView) child;
            }
        }
        return null;
    }
}
