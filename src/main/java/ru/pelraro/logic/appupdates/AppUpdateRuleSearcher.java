/*
 * Looks up the update rule that applies to a version code and a new-version time.
 */
package ru.pelraro.logic.appupdates;

public interface AppUpdateRuleSearcher {

    AppUpdateRule findRule(int versionCode, long newVersionTime);

}
