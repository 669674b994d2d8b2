/*
 * Holds a Calendar and shows it as a long-style date in the default locale; getDate and setDate
 * copy the Calendar both ways, so neither the caller nor the view can change the other's object.
 */
package ru.pelraro.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import java.text.DateFormat;
import java.util.Calendar;

/**
 * Shows a date, which a click on it lets the user change.
 */
public class DateEditor extends AppCompatTextView {

    /**
     * Starts as the current time, but no text is shown until setDate is called.
     */
    private Calendar date = Calendar.getInstance();

    public DateEditor(Context context) {
        super(context);
    }

    public DateEditor(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Calendar getDate() {
        return (Calendar) date.clone();
    }

    public void setDate(Calendar date) {
        this.date = (Calendar) date.clone();
        setText(DateFormat.getDateInstance(DateFormat.LONG).format(date.getTime()));
    }
}
