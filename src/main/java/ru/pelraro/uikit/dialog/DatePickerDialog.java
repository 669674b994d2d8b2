package ru.pelraro.uikit.dialog;

import android.content.Context;

/**
 * The platform's date picker dialog, under the app's name for it.
 */
public class DatePickerDialog extends android.app.DatePickerDialog {

    public DatePickerDialog(Context context, OnDateSetListener listener, int year, int month, int dayOfMonth) {
        super(context, listener, year, month, dayOfMonth);
    }
}
