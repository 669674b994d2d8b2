/*
 * Defines the callbacks a phone settings screen implements: showing the phone dialog, showing
 * errors, and reacting to a sent code, a saved phone or changed settings.
 */
package ru.pelraro.ui.fragments.mailbox;

public interface PhoneSettingsInterface {

    void showPhoneDialog(String phone, String state, int countryId, int requestCode, String profileText);

    void showPhoneError(String message, int title, int ok);

    void onPhoneCodeSent(String result);

    void onPhoneSaved(String mPhone);

    void onSettingsChanged();
}
