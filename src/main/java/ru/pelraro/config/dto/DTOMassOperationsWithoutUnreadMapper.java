/*
 * Exposes the no-unread-mail branch of the meta-thread mass-operation config through
 * ActionsInfoProvider; the branch is chosen once in the constructor and both getters read it.
 */
package ru.pelraro.config.dto;

import java.util.List;

import ru.pelraro.mailapp.DTOConfiguration;

public class DTOMassOperationsWithoutUnreadMapper implements DTOMassOperationsMapper.ActionsInfoProvider {
    private final DTOConfiguration.Config.MassOperationsMetaThread.Actions.NoUnreadMail metaThreadNoUnreadActions;

    /**
     * Throws NullPointerException at construction if the source has no actions object.
     */
    public DTOMassOperationsWithoutUnreadMapper(DTOConfiguration.Config.MassOperationsMetaThread source) {
        final DTOConfiguration.Config.MassOperationsMetaThread.Actions metaThreadsActions = source.getActions();
        metaThreadNoUnreadActions = metaThreadsActions.getNoUnreadMail();
    }

    @Override
    public List<String> getActions() {
        return metaThreadNoUnreadActions.getActions();
    }

    @Override
    public String getName() {
        return metaThreadNoUnreadActions.getName();
    }
}
