/*
 * Exposes the no-unread-mail branch of the search mass-operation config through
 * ActionsInfoProvider; the branch is chosen once in the constructor and both getters read it.
 */
package ru.pelraro.config.dto;

import java.util.List;

import ru.pelraro.mailapp.DTOConfiguration;

public class DTOMassOperationsSearchWithoutUnread implements DTOMassOperationsMapper.ActionsInfoProvider {
    private final DTOConfiguration.Config.MassOperationsSearch.SearchActions.SearchNoUnreadMail searchNoUnreadActions;

    /**
     * Throws NullPointerException at construction if the source has no actions object.
     */
    public DTOMassOperationsSearchWithoutUnread(DTOConfiguration.Config.MassOperationsSearch source) {
        final DTOConfiguration.Config.MassOperationsSearch.SearchActions searchActions = source.getActions();
        searchNoUnreadActions = searchActions.getNoUnreadMail();
    }

    @Override
    public List<String> getActions() {
        return searchNoUnreadActions.getActions();
    }

    @Override
    public String getName() {
        return searchNoUnreadActions.getName();
    }
}
