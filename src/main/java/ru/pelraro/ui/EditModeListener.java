package ru.pelraro.ui;

/**
 * Told when the mail list enters or leaves edit mode.
 */
public interface EditModeListener {

    void onEditModeChanged(boolean isEditMode);
}
