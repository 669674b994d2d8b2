package ru.pelraro.ui;

/**
 * Puts a tag on the activity's toolbar.
 */
public interface SetTagInterface {

    void setTag(String tag);
}
