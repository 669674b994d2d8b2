package ru.pelraro.config.dto;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import ru.pelraro.config.Configuration;
import ru.pelraro.logic.appupdates.AppUpdateFlowType;
import ru.pelraro.logic.appupdates.AppUpdateRule;
import ru.pelraro.logic.appupdates.AppUpdateRuleType;
import ru.pelraro.mailapp.DTOConfiguration;

/**
 * The app update switch and its rules. A rule whose type or update mode names no known value is
 * left out.
 */
public class DTOAppUpdateMapper implements DTOMapper<DTOConfiguration.Config.AppUpdate, Configuration.AppUpdateInfo> {

    @Override
    public Configuration.AppUpdateInfo map(DTOConfiguration.Config.AppUpdate from) {
        List<AppUpdateRule> rules = new ArrayList<>();
        for (DTOConfiguration.Config.AppUpdate.UpdateRule rule : from.getRules()) {
            try {
                rules.add(new Configuration.AppUpdateRuleImpl(rule.getTitle(),
                        AppUpdateRuleType.valueOf(rule.getRuleType().toUpperCase(Locale.ENGLISH)),
                        AppUpdateFlowType.valueOf(rule.getUpdateMode().toUpperCase(Locale.ENGLISH)),
                        rule.getMinVersion(), rule.getMaxVersion(), rule.getDelayHours(), rule.getMaxPostpones()));
            } catch (IllegalArgumentException | NullPointerException e) {
                // An unknown or missing type drops only this rule.
            }
        }
        return new Configuration.AppUpdateInfo(from.getEnabled(), rules);
    }
}
