/*
 * Exposes the has-unread-mail branch of the any-folder mass-operation config through
 * ActionsInfoProvider. The constructor selects that branch once, and both getters read it on every
 * call.
 */
package ru.pelraro.config.dto;

import java.util.List;

import ru.pelraro.mailapp.DTOConfiguration;

public class DTOMassOperationsAnyFolderWithUnread implements DTOMassOperationsMapper.ActionsInfoProvider {
    private final DTOConfiguration.Config.MassOperationsAnyFolder.AnyFolderActions.AnyFolderHasUnreadMail anyFolderUnreadActions;

    /**
     * Throws NullPointerException at construction if the source has no actions object.
     */
    public DTOMassOperationsAnyFolderWithUnread(DTOConfiguration.Config.MassOperationsAnyFolder source) {
        final DTOConfiguration.Config.MassOperationsAnyFolder.AnyFolderActions massOperationsAnyFolderActions = source.getActions();
        anyFolderUnreadActions = massOperationsAnyFolderActions.getHasUnreadMail();
    }

    @Override
    public List<String> getActions() {
        return anyFolderUnreadActions.getActions();
    }

    @Override
    public String getName() {
        return anyFolderUnreadActions.getName();
    }
}
