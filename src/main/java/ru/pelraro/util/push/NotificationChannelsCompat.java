/*
 * Picks one concrete NotificationChannels implementation when constructed and forwards every call
 * to it unchanged. The choice is fixed for the object's lifetime, so the ids and init behaviour
 * stay consistent for all callers holding the same instance. Callers normally obtain an instance
 * through from().
 */
package ru.pelraro.util.push;

import android.content.Context;
import android.os.Build;

import java.util.Collection;

public class NotificationChannelsCompat implements NotificationChannels {

	/**
	 * Either NotificationChannelsApi26Impl or NotificationChannelsBase, set once in the
	 * constructor.
	 */
	private final NotificationChannels mNotificationChannelsImpl;

	public NotificationChannelsCompat(Context context, int targetApiLevel) {
		// Both levels must be at least 26. Example: target level 25 on an SDK 28 device selects
		// NotificationChannelsBase, so all ids collapse to the default one.
		if (targetApiLevel >= Build.VERSION_CODES.O && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			mNotificationChannelsImpl = new NotificationChannelsApi26Impl(context);
		} else {
			mNotificationChannelsImpl = new NotificationChannelsBase();
		}
	}

	public static NotificationChannels from(Context context) {
		// Passes the device SDK as the target level, so the choice depends only on the device. The
		// application context is stored rather than the caller's.
		return new NotificationChannelsCompat(context.getApplicationContext(), Build.VERSION.SDK_INT);
	}

	@Override
	public String getSendingChannelId() {
		return mNotificationChannelsImpl.getSendingChannelId();
	}

	@Override
	public String getInfoChannelId() {
		return mNotificationChannelsImpl.getInfoChannelId();
	}

	@Override
	public String getNewMessageChannelId(String folder) {
		// Below API 26, this returns "default_channel_id" for any argument.
		return mNotificationChannelsImpl.getNewMessageChannelId(folder);
	}

	@Override
	public String getMarusiaChannelId(Context context) {
		return mNotificationChannelsImpl.getMarusiaChannelId(context);
	}

	@Override
	public String getCallerInfoChannelId() {
		return mNotificationChannelsImpl.getCallerInfoChannelId();
	}

	@Override
	public void initUserChannels(Collection<String> accounts) {
		mNotificationChannelsImpl.initUserChannels(accounts);
	}

	@Override
	public void initNewMessageGroup() {
		mNotificationChannelsImpl.initNewMessageGroup();
	}

	@Override
	public void initSendingChannel() {
		mNotificationChannelsImpl.initSendingChannel();
	}

	@Override
	public void initInfoChannel() {
		mNotificationChannelsImpl.initInfoChannel();
	}

	@Override
	public void initMarusiaChannel() {
		mNotificationChannelsImpl.initMarusiaChannel();
	}

	@Override
	public void initNewMessageUserChannel(String account) {
		mNotificationChannelsImpl.initNewMessageUserChannel(account);
	}

	@Override
	public void initCallerInfoChannel() {
		mNotificationChannelsImpl.initCallerInfoChannel();
	}

	@Override
	public void initVideocallRingingChannel() {
		mNotificationChannelsImpl.initVideocallRingingChannel();
	}

	@Override
	public void deleteNewMessageUserChannel(String account) {
		mNotificationChannelsImpl.deleteNewMessageUserChannel(account);
	}
}
