package ru.pelraro.util.push;

import android.content.Context;

import java.util.Collection;

/**
 * The notification channels of the app: the id of each channel a notification is posted to, and
 * their creation (from API 26) and removal.
 */
public interface NotificationChannels {

    String getSendingChannelId();

    String getInfoChannelId();

    String getNewMessageChannelId(String account);

    String getMarusiaChannelId(Context context);

    String getCallerInfoChannelId();

    void initUserChannels(Collection<String> accounts);

    void initNewMessageGroup();

    void initSendingChannel();

    void initInfoChannel();

    void initMarusiaChannel();

    void initNewMessageUserChannel(String account);

    void initCallerInfoChannel();

    void initVideocallRingingChannel();

    void deleteNewMessageUserChannel(String account);
}
