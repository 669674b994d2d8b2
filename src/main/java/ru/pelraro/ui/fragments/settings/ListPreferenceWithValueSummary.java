package ru.pelraro.ui.fragments.settings;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.preference.ListPreference;
import android.util.AttributeSet;

import ru.pelraro.uikit.dialog.AlertDialog;

/**
 * A list preference whose summary is the label of the selected entry. Its choice dialog is the
 * app's AlertDialog; subclasses add to it in prepareDialogBuilder.
 */
public class ListPreferenceWithValueSummary extends ListPreference {

    public ListPreferenceWithValueSummary(Context context) {
        this(context, null);
    }

    public ListPreferenceWithValueSummary(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void showDialog(Bundle state) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle(getDialogTitle());
        prepareDialogBuilder(builder);
        builder.show();
    }

    /**
     * Lists the entries; a tap stores the entry's value when the change listener accepts it.
     */
    protected void prepareDialogBuilder(AlertDialog.Builder builder) {
        final CharSequence[] values = getEntryValues();
        builder.setItems(getEntries(), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String value = values[which].toString();
                if (callChangeListener(value)) {
                    setValue(value);
                }
            }
        });
        builder.setNegativeButton(android.R.string.cancel, null);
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
