package ru.pelraro.logic.appupdates;

/**
 * What a rule's bounds are compared with: the installed version or the age of the new release.
 */
public enum AppUpdateRuleType {
    VERSION,
    DATE
}
