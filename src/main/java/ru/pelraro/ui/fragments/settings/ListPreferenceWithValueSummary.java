package ru.pelraro.ui.fragments.settings;

import android.content.Context;
import android.preference.ListPreference;
import android.util.AttributeSet;

/**
 * A list preference whose summary is the label of the selected entry.
 */
public class ListPreferenceWithValueSummary extends ListPreference {

    public ListPreferenceWithValueSummary(Context context) {
        this(context, null);
    }

    public ListPreferenceWithValueSummary(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setValue(String value) {
        super.setValue(value);
        // The summary follows the value, so the preference is redrawn.
        notifyChanged();
    }

    @Override
    public CharSequence getSummary() {
        CharSequence entry = getEntry();
        return entry != null ? entry : super.getSummary();
    }
}
