package ru.pelraro.util.push;

import java.util.List;

/**
 * Updates the app's mail notifications. The configuration names which kinds of mail notification
 * the app shows (PushMessageType) and which buttons each of them offers (PushAction), both by
 * their configurationName.
 */
public interface NotificationUpdater {

    /**
     * Brings the account's notifications in line with its stored pushes, without sound, once the
     * given pushes have been dropped.
     */
    void updateNotificationBarSilently(String account, List<NewMailPush> deletedPushes);

    /**
     * The kinds of mail notification, named in the configuration by configurationName.
     */
    enum PushMessageType {
        SINGLE_MESSAGE("single_message");

        private final String mConfigurationName;

        PushMessageType(String configurationName) {
            mConfigurationName = configurationName;
        }

        public String getConfigurationName() {
            return mConfigurationName;
        }
    }

    /**
     * The buttons of a mail notification, named in the configuration by configurationName.
     */
    enum PushAction {
        REPLY("reply");

        private final String mConfigurationName;

        PushAction(String configurationName) {
            mConfigurationName = configurationName;
        }

        public String getConfigurationName() {
            return mConfigurationName;
        }
    }
}
