package ru.pelraro.logic.appupdates;

import java.util.List;

/**
 * Gives the app update rules that AppUpdateRuleSearcherImpl tries in order.
 */
public interface UpdateRulesResolver {
    List<AppUpdateRule> getUpdateRules();
}
