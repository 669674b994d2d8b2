/*
 * Exposes the has-unread-mail branch of the search mass-operation config through
 * ActionsInfoProvider; the branch is chosen once in the constructor and both getters read it.
 */
package ru.pelraro.config.dto;

import java.util.List;

import ru.pelraro.mailapp.DTOConfiguration;

public class DTOMassOperationsSearchWithUnread implements DTOMassOperationsMapper.ActionsInfoProvider {
    private final DTOConfiguration.Config.MassOperationsSearch.SearchActions.SearchHasUnreadMail searchUnreadActions;

    /**
     * Throws NullPointerException at construction if the source has no actions object.
     */
    public DTOMassOperationsSearchWithUnread(DTOConfiguration.Config.MassOperationsSearch source) {
        final DTOConfiguration.Config.MassOperationsSearch.SearchActions searchActions = source.getActions();
        searchUnreadActions = searchActions.getHasUnreadMail();
    }

    @Override
    public List<String> getActions() {
        return searchUnreadActions.getActions();
    }

    @Override
    public String getName() {
        return searchUnreadActions.getName();
    }
}
