/*
 * Exposes the no-unread-mail branch of the any-folder mass-operation config through
 * ActionsInfoProvider. The constructor selects that branch once, and both getters read it on every
 * call.
 */
package ru.pelraro.config.dto;

import java.util.List;

import ru.pelraro.mailapp.DTOConfiguration;

public class DTOMassOperationsAnyFolderWithoutUnread implements DTOMassOperationsMapper.ActionsInfoProvider {
    private final DTOConfiguration.Config.MassOperationsAnyFolder.AnyFolderActions.AnyFolderNoUnreadMail anyFolderNoUnreadActions;

    /**
     * Throws NullPointerException at construction if the source has no actions object.
     */
    public DTOMassOperationsAnyFolderWithoutUnread(DTOConfiguration.Config.MassOperationsAnyFolder source) {
        final DTOConfiguration.Config.MassOperationsAnyFolder.AnyFolderActions massOperationsAnyFolderActions = source.getActions();
        anyFolderNoUnreadActions = massOperationsAnyFolderActions.getNoUnreadMail();
    }

    @Override
    public List<String> getActions() {
        return anyFolderNoUnreadActions.getActions();
    }

    @Override
    public String getName() {
        return anyFolderNoUnreadActions.getName();
    }
}
