/*
 * Shows a single EditText in a padded FrameLayout inside the preference dialog. The typed string
 * is stored with persistString when the dialog closes positively and the change listener accepts
 * it. The EditText is created once in the constructor and moved into each newly built dialog view
 * in onBindDialogView. text keeps the last value set, and onSetInitialValue loads it from the
 * persisted value or the default.
 */
package ru.pelraro.ui.fragments.settings;

import android.content.Context;
import android.content.res.TypedArray;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.my.mail.R;

/**
 * A preference that edits its string value in a dialog.
 */
public class EditTextPreference extends DialogPreference {

    /**
     * One EditText lives as long as the preference and gets the preference's XML attributes; it is
     * moved into each dialog that opens.
     */
    protected EditText mEditText;
    private String text;

    public EditTextPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initEditText(context, attrs);
    }

    public EditTextPreference(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextPreferenceStyle);
    }

    public EditTextPreference(Context context) {
        this(context, null);
    }

    protected void initEditText(Context context, AttributeSet attrs) {
        mEditText = new EditText(context, attrs);
        mEditText.setId(R.id.edit);
    }

    public String getText() {
        return text;
    }

    public void setText(String value) {
        text = value;
        persistString(value);
    }

    public String getEditTextValue() {
        return mEditText.getText().toString();
    }

    @Override
    protected View onCreateDialogView() {
        FrameLayout container = new FrameLayout(getContext());
        int padding = getContext().getResources().getDimensionPixelSize(R.dimen.edit_text_preference_padding);
        // Padding on the top and sides only; the bottom is 0.
        container.setPadding(padding, padding, padding, 0);
        return container;
    }

    @Override
    protected void onBindDialogView(View view) {
        super.onBindDialogView(view);
        // Refilled from the stored text each time the dialog opens, so edits from a cancelled
        // dialog do not reappear.
        mEditText.setText(getText());
        ViewParent oldParent = mEditText.getParent();
        // A view can have only one parent: on reopening, the EditText still sits in the previous
        // dialog's container, so it is removed there first, or addView would throw
        // IllegalStateException.
        if (oldParent != view) {
            if (oldParent != null) {
                ((ViewGroup) oldParent).removeView(mEditText);
            }
            ((ViewGroup) view).addView(mEditText, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    protected void onDialogClosed(boolean positiveResult) {
        super.onDialogClosed(positiveResult);
        if (positiveResult) {
            String value = getEditTextValue();
            // If the listener returns false, the typed value is dropped and nothing is persisted.
            if (callChangeListener(value)) {
                setText(value);
            }
        }
    }

    @Override
    protected Object onGetDefaultValue(TypedArray a, int index) {
        return a.getString(index);
    }

    @Override
    protected void onSetInitialValue(boolean restoreValue, Object defaultValue) {
        // When restoring, the persisted string is read with the current text as fallback;
        // otherwise the XML default from onGetDefaultValue is set and persisted.
        setText(restoreValue ? getPersistedString(text) : (String) defaultValue);
    }
}
