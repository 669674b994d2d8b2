package ru.pelraro.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioGroup;

import ru.pelraro.registration.ui.Checkable;
import ru.pelraro.registration.ui.ValueChecker;

/**
 * A radio group of a registration form: its value, the id of the checked button, is checked by the
 * checker it is given.
 */
public class RegCheckRadioGroup extends RadioGroup implements Checkable {

    private ValueChecker<Integer> valueChecker;

    public RegCheckRadioGroup(Context context) {
        super(context);
    }

    public RegCheckRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void setValueChecker(ValueChecker<?> checker) {
        valueChecker = (ValueChecker<Integer>) checker;
    }

    @Override
    public boolean checkValue() {
        return valueChecker == null || valueChecker.checkValue(getCheckedRadioButtonId());
    }
}
