package ru.pelraro.uikit.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.core.content.ContextCompat;

import com.my.mail.R;

/**
 * A label that turns to the error colour while its state is an error.
 */
public class ErrorTextView extends FontTextView {

    private final int normalColor;

    public ErrorTextView(Context context) {
        this(context, null);
    }

    public ErrorTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        normalColor = getCurrentTextColor();
    }

    public void setErrorState(boolean error) {
        setTextColor(error ? ContextCompat.getColor(getContext(), R.color.error_text) : normalColor);
    }
}
