/*
 * Chooses the first update rule, in the resolver's order, that matches either the installed
 * version code or the time the new version was first seen.
 */
package ru.pelraro.logic.appupdates;

import java.util.concurrent.TimeUnit;

public class AppUpdateRuleSearcherImpl implements AppUpdateRuleSearcher {

    private final UpdateRulesResolver rulesResolver;

    public AppUpdateRuleSearcherImpl(UpdateRulesResolver rulesResolver) {
        this.rulesResolver = rulesResolver;
    }

    @Override
    public AppUpdateRule findRule(int versionCode, long newVersionTime) {
        // Rules are tried in order and the first match wins. No match returns null.
        for (AppUpdateRule updateRule : rulesResolver.getUpdateRules()) {
            if (matchesRule(updateRule, versionCode, newVersionTime)) {
                return updateRule;
            }
        }
        return null;
    }

    private boolean matchesRule(AppUpdateRule rule, int appVersionCode, long timeNewAppVersion) {
        switch (rule.getRuleType()) {
            case VERSION: {
                // Both bounds are inclusive, so a rule with min and max 100 matches only version
                // code 100.
                return appVersionCode >= rule.getMinCode() && appVersionCode <= rule.getMaxCode();
            }
            case DATE: {
                // bounds are given in days before now
                long msCurrentTime = System.currentTimeMillis();
                // The minimum day count gives the later bound. For example, with min 3 and max 10
                // days, a version first seen 5 days ago matches, since it lies between 10 and 3
                // days before now; one seen 1 day ago does not.
                long msMin = msCurrentTime - TimeUnit.DAYS.toMillis(rule.getMinVersion());
                long msMax = msCurrentTime - TimeUnit.DAYS.toMillis(rule.getMaxVersion());
                return timeNewAppVersion >= msMax && timeNewAppVersion <= msMin;
            }
        }
        // Reached only by a rule type other than VERSION or DATE, which never matches.
        return false;
    }

}
