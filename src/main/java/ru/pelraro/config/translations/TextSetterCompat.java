/*
 * Sets a TextView's text from a string resource id by delegating to TextView.setText.
 */
package ru.pelraro.config.translations;

import android.widget.TextView;

public class TextSetterCompat {

    public static void setTextCompat(TextView textView, int id) {
        textView.setText(id);
    }
}
