package ru.pelraro.logic.appupdates;

/**
 * How an update is offered: at once over the app, or downloaded in the background and installed
 * once the user accepts.
 */
public enum AppUpdateFlowType {
    IMMEDIATE,
    FLEXIBLE_ACCEPT
}
