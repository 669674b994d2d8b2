package ru.pelraro.registration;

/**
 * The way a mailbox was registered, as analytics name it.
 */
public enum RegFlowAnalytics {
    VKCONNECT,
    PHONE
}
