package ru.pelraro.registration.ui;

/**
 * A registration field that checks its own value with the checker it is given.
 */
public interface Checkable {
    void setValueChecker(ValueChecker<?> checker);

    boolean checkValue();
}
