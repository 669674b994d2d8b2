/*
 * Validates the field's full text with a PhoneNumberValidator after every change. It calls the
 * listener's onPhoneValidationChanged on the first change and afterwards only when the result
 * flips; getPhoneNumber strips formatting characters for callers.
 */
package ru.pelraro.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import ru.pelraro.registration.ui.PhoneTextLengthChanged;
import ru.pelraro.registration.validator.PhoneNumberValidator;
import ru.pelraro.utils.ContextResourceProvider;

/**
 * A phone number field that tells its listener whenever the number it holds turns valid or
 * invalid.
 */
public class PhoneEditor extends AppCompatEditText {

    private PhoneTextLengthChanged validationListener;
    /**
     * Null until the first text change, so that change is always reported to a listener that is
     * set.
     */
    private Boolean valid;

    public PhoneEditor(Context context) {
        this(context, null);
    }

    public PhoneEditor(Context context, AttributeSet attrs) {
        super(context, attrs);
        final PhoneNumberValidator validator = new PhoneNumberValidator(new ContextResourceProvider(context));
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The validator sees the text as typed, formatting included, not the
                // getPhoneNumber form.
                boolean nowValid = !validator.getValidationResult(s.toString()).isError();
                if (validationListener != null && (valid == null || valid != nowValid)) {
                    validationListener.onPhoneValidationChanged(nowValid);
                }
                // Updated even when no listener is set, so a listener set later hears only of the
                // next flip.
                valid = nowValid;
            }
        });
    }

    public void setValidationListener(PhoneTextLengthChanged listener) {
        validationListener = listener;
    }

    /**
     * The number without the spaces, brackets and hyphens typed to format it.
     */
    public String getPhoneNumber() {
        // Removes whitespace, round brackets and hyphens but keeps the plus: "+1 (555) 010-2030"
        // becomes "+15550102030".
        return getText() == null ? "" : getText().toString().replaceAll("[\\s()\\-]", "");
    }
}
