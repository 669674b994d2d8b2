package ru.pelraro.registration.ui;

/**
 * Hears whether the number typed into a phone field became valid or stopped being valid.
 */
public interface PhoneTextLengthChanged {
    void onPhoneValidationChanged(boolean valid);
}
