package ru.pelraro.logic.appupdates;

/**
 * One rule of the configuration's app update section: which releases it covers and how the update
 * is offered.
 */
public interface AppUpdateRule {
    String getName();

    AppUpdateRuleType getRuleType();

    AppUpdateFlowType getFlowType();

    long getMinVersion();

    long getMaxVersion();

    int getMinCode();

    int getMaxCode();

    /**
     * How many times the update dialog may be shown; none unless the rule says.
     */
    default long getMaxShowCount() {
        return 0;
    }

    /**
     * Days to wait between two update dialogs; none unless the rule says.
     */
    default long getShowIntervalDays() {
        return 0;
    }
}
