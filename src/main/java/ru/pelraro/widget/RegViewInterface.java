package ru.pelraro.widget;

/**
 * A titled registration field that can show that its value is wrong.
 */
public interface RegViewInterface {

    void setErrorState(boolean error);

    CharSequence getTitle();
}
