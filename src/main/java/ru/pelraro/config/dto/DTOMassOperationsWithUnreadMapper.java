/*
 * Exposes the has-unread-mail branch of the meta-thread mass-operation config through
 * ActionsInfoProvider; the branch is chosen once in the constructor and both getters read it.
 */
package ru.pelraro.config.dto;

import java.util.List;

import ru.pelraro.mailapp.DTOConfiguration;

public class DTOMassOperationsWithUnreadMapper implements DTOMassOperationsMapper.ActionsInfoProvider {

    private final DTOConfiguration.Config.MassOperationsMetaThread.Actions.HasUnreadMail metaThreadUnreadActions;

    /**
     * Throws NullPointerException at construction if the source has no actions object.
     */
    public DTOMassOperationsWithUnreadMapper(DTOConfiguration.Config.MassOperationsMetaThread source) {
        final DTOConfiguration.Config.MassOperationsMetaThread.Actions metaThreadsActions = source.getActions();
        metaThreadUnreadActions = metaThreadsActions.getHasUnreadMail();
    }

    @Override
    public List<String> getActions() {
        return metaThreadUnreadActions.getActions();
    }

    @Override
    public String getName() {
        return metaThreadUnreadActions.getName();
    }
}
