package ru.pelraro.registration.ui;

import ru.pelraro.registration.RegFlowAnalytics;

/**
 * The registration activity that signs the new mailbox in once it is registered.
 */
public interface ConfirmationActivityInterface {
    void onAccountRegistered(SignupConfirmDelegate.RegistrationResult registrationResult, AccountData accountData,
                             String accountType, RegFlowAnalytics analyticsType);
}
