/*
 * Supplies update rules from the app configuration. They are fetched from ConfigurationRepository
 * on every call rather than held here.
 */
package ru.pelraro.logic.appupdates;

import android.content.Context;

import java.util.List;

import ru.pelraro.config.ConfigurationRepository;

public class ConfigUpdateRulesResolver implements UpdateRulesResolver {

    private final Context context;

    public ConfigUpdateRulesResolver(Context context) {
        this.context = context;
    }

    @Override
    public List<AppUpdateRule> getUpdateRules() {
        return ConfigurationRepository.from(context).getConfiguration().getAppUpdateInfo().getRules();
    }


}
