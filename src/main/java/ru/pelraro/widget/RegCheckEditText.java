/*
 * Implements Checkable for a registration form field: setValueChecker stores the checker, and
 * checkValue runs it on the current text.
 */
package ru.pelraro.widget;

import android.content.Context;
import android.util.AttributeSet;

import ru.pelraro.registration.ui.Checkable;
import ru.pelraro.registration.ui.ValueChecker;
import ru.pelraro.uikit.view.FontEditText;

/**
 * A text field of a registration form whose text is checked by the checker it is given.
 */
public class RegCheckEditText extends FontEditText implements Checkable {

    private ValueChecker<String> valueChecker;

    public RegCheckEditText(Context context) {
        super(context);
    }

    public RegCheckEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void setValueChecker(ValueChecker<?> checker) {
        // Erased generics make this cast unchecked, so a checker for a type other than String
        // fails only once checkValue runs.
        valueChecker = (ValueChecker<String>) checker;
    }

    @Override
    public boolean checkValue() {
        // Passes when no checker is set; null text is checked as an empty string.
        return valueChecker == null || valueChecker.checkValue(getText() == null ? "" : getText().toString());
    }
}
