/*
 * Builds the notification smart reply settings: the reply action name is looked up among the
 * action types, and the other values are copied as given.
 */
package ru.pelraro.config.dto;

import ru.pelraro.config.Configuration;
import ru.pelraro.mailapp.DTOConfiguration;

/**
 * Smart replies in notifications. The reply action is matched by its configuration name; an
 * unknown name gives no action type.
 */
public class DTONotificationSmartReplyMapper implements DTOMapper<DTOConfiguration.Config.NotificationSmartReplies,
        Configuration.NotificationSmartReplies> {

    @Override
    public Configuration.NotificationSmartReplies map(DTOConfiguration.Config.NotificationSmartReplies from) {
        return new Configuration.NotificationSmartReplies(toActionType(from.getReplyAction()), from.getEnabled(),
                from.getAutoShow(), from.getMaxReplies(), from.getMaxLength(), from.getTimeoutMs());
    }

    /**
     * Scans every action type in order and returns the first whose config name equals the given
     * name exactly, with case counting.
     */
    private static Configuration.NotificationSmartReplies.ActionType toActionType(String name) {
        for (Configuration.NotificationSmartReplies.ActionType type : Configuration.NotificationSmartReplies.ActionType.values()) {
            // equals is called on the type's own name, so a null argument just fails to match
            // instead of throwing.
            if (type.mConfigName.equals(name)) {
                return type;
            }
        }
        // Reached when no type matches, including for a null name.
        return null;
    }
}
