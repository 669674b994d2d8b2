/*
 * Registers and looks up Android 8+ notification channels through the system NotificationManager.
 * Sending, info, caller-info and video-call ringing channels have fixed ids. Each account gets its
 * own new-message channel, whose id is derived from the account name and which is placed in the
 * group that initNewMessageGroup registers. Most init methods build a channel only when its id is
 * not yet registered; otherwise they just refresh its name from resources and register it again.
 * Per-account channels are created only when missing and are never updated afterwards.
 */
package ru.pelraro.util.push;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationChannelGroup;
import android.app.NotificationManager;
import android.content.Context;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import com.my.mail.R;

import java.util.Collection;

/**
 * Instances come only from NotificationChannelsCompat, which picks this class when both the target
 * level and the device SDK are at least 26.
 */
@TargetApi(26)
public class NotificationChannelsApi26Impl implements NotificationChannels {

	/**
	 * Group id assigned to every per-account new-message channel created in
	 * createNewMessageUserChannel.
	 */
	public static final String NEW_MESSAGE_GROUP_CHANNEL_ID = "new_message_channel_group_id";
	private static final String INFO_CHANNEL_ID = "information_channel_id";
	private static final String SENDING_CHANNEL_ID = "sending_channel_id";
	private static final String NEW_MESSAGE_CHANNEL_ID = "new_message_channel_id";
	private static final String CALLER_INFO_CHANNEL_ID = "caller_info_channel_id";
	private static final String VIDEOCALL_RINGING_CHANNEL_ID = "videocall_ringing_channel_id";

	/**
	 * Used for string resources and for the NotificationSound and NotificationConfiguration
	 * helpers.
	 */
	private final Context mContext;
	private final NotificationManager mNotificationManager;

	public NotificationChannelsApi26Impl(Context context) {
		mContext = context;
		mNotificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	@Override
	public String getSendingChannelId() {
		return SENDING_CHANNEL_ID;
	}

	@Override
	public String getInfoChannelId() {
		return INFO_CHANNEL_ID;
	}

	@Override
	public String getNewMessageChannelId(String account) {
		// Example: account "work" gives "work_new_message_channel_id", so each distinct account
		// string maps to its own channel.
		return String.format("%s_%s", account, NEW_MESSAGE_CHANNEL_ID);
	}

	@Override
	public String getMarusiaChannelId(Context context) {
		// Same resource id that initMarusiaChannel registers, so lookups and creation agree.
		return context.getString(R.string.marusia_notification_channel_id);
	}

	@Override
	public String getCallerInfoChannelId() {
		return CALLER_INFO_CHANNEL_ID;
	}

	@Override
	public void initUserChannels(Collection<String> accounts) {
		// Adds only the missing per-account channels. With an empty collection, the loop does
		// nothing, but the stored sound is still cleared.
		for (String account : accounts) {
			initNewMessageUserChannel(account);
		}
		// Runs after the loop, so the stored NotificationSound choice is reset to EMPTY every time
		// this method is called.
		clearSoundPreferences();
	}

	@Override
	public void initNewMessageGroup() {
		final String channelGroupName = mContext.getString(R.string.channel_new_message);
		final NotificationChannelGroup notificationChannel = new NotificationChannelGroup(NEW_MESSAGE_GROUP_CHANNEL_ID, channelGroupName);
		mNotificationManager.createNotificationChannelGroup(notificationChannel);
	}

	@Override
	public void initSendingChannel() {
		NotificationChannel sendingChannel = mNotificationManager.getNotificationChannel(SENDING_CHANNEL_ID);
		final String channelName = mContext.getString(R.string.channel_send_message);
		// Settings for a new channel are applied only here; an existing channel only gets its name
		// replaced, so the channel keeps its other settings.
		if (sendingChannel == null) {
			sendingChannel = new NotificationChannel(SENDING_CHANNEL_ID, channelName, NotificationManager.IMPORTANCE_DEFAULT);
			// Passing a null Uri with audio attributes makes the sending channel silent.
			setSound(sendingChannel, null, AudioAttributes.CONTENT_TYPE_SONIFICATION, AudioAttributes.USAGE_NOTIFICATION);
		} else {
			sendingChannel.setName(channelName);
		}

		// Registering an id that already exists updates that channel's name rather than adding a
		// second channel.
		mNotificationManager.createNotificationChannel(sendingChannel);
	}

	@Override
	public void initInfoChannel() {
		NotificationChannel infoChannel = mNotificationManager.getNotificationChannel(INFO_CHANNEL_ID);
		final String channelName = mContext.getString(R.string.channel_info);
		if (infoChannel == null) {
			infoChannel = new NotificationChannel(INFO_CHANNEL_ID, channelName, NotificationManager.IMPORTANCE_DEFAULT);
			// Unlike the sending channel, the info channel plays the system default notification
			// sound and also vibrates and lights.
			setSound(infoChannel, Settings.System.DEFAULT_NOTIFICATION_URI,
					AudioAttributes.CONTENT_TYPE_SONIFICATION, AudioAttributes.USAGE_NOTIFICATION);
			infoChannel.enableVibration(true);
			infoChannel.enableLights(true);
		} else {
			infoChannel.setName(channelName);
		}

		mNotificationManager.createNotificationChannel(infoChannel);
	}

	@Override
	public void initMarusiaChannel() {
		final String channelId = mContext.getString(R.string.marusia_notification_channel_id);
		final String channelName = mContext.getString(R.string.marusia_notification_channel);

		// Built unconditionally with no prior lookup, and re-registering the same id refreshes its
		// name.
		final NotificationChannel musicChannel = new NotificationChannel(
				channelId,
				channelName,
				NotificationManager.IMPORTANCE_DEFAULT);
		mNotificationManager.createNotificationChannel(musicChannel);
	}

	@Override
	public void initNewMessageUserChannel(String account) {
		final NotificationChannel newMessageChannel = mNotificationManager.getNotificationChannel(getNewMessageChannelId(account));
		// Existing channels are left untouched, including their name, which is the account string
		// given when the channel was created.
		if (newMessageChannel == null) {
			createNewMessageUserChannel(account);
		}
	}

	@Override
	public void initCallerInfoChannel() {
		NotificationChannel callerInfoChannel = mNotificationManager.getNotificationChannel(CALLER_INFO_CHANNEL_ID);
		final String channelName = mContext.getString(R.string.channel_caller_info);
		if (callerInfoChannel == null) {
			// High importance, unlike the default-importance sending and info channels.
			callerInfoChannel = new NotificationChannel(CALLER_INFO_CHANNEL_ID, channelName, NotificationManager.IMPORTANCE_HIGH);
			callerInfoChannel.enableVibration(true);
			callerInfoChannel.enableLights(true);
		} else {
			callerInfoChannel.setName(channelName);
		}

		mNotificationManager.createNotificationChannel(callerInfoChannel);
	}

	@Override
	public void initVideocallRingingChannel() {
		NotificationChannel videocallRingingChannel = mNotificationManager.getNotificationChannel(VIDEOCALL_RINGING_CHANNEL_ID);
		final String channelName = mContext.getString(R.string.channel_videocall_ringing);
		if (videocallRingingChannel == null) {
			videocallRingingChannel = new NotificationChannel(VIDEOCALL_RINGING_CHANNEL_ID, channelName, NotificationManager.IMPORTANCE_HIGH);
			// Clearing both the sound and the attributes leaves this channel with no sound of its
			// own.
			videocallRingingChannel.setSound(null, null);
			videocallRingingChannel.enableLights(true);
			// VISIBILITY_SECRET keeps these notifications off the lock screen.
			videocallRingingChannel.setLockscreenVisibility(Notification.VISIBILITY_SECRET);
		} else {
			videocallRingingChannel.setName(channelName);
		}

		mNotificationManager.createNotificationChannel(videocallRingingChannel);
	}

	@Override
	public void deleteNewMessageUserChannel(String account) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			// Removes the channel whose id is derived from the account, as in
			// getNewMessageChannelId.
			mNotificationManager.deleteNotificationChannel(getNewMessageChannelId(account));
		}
	}

	private void clearSoundPreferences() {
		NotificationSound notificationsSound = new NotificationSound();
		NotificationSound.Sound currentSound = notificationsSound.getSound(mContext);
		// Writes EMPTY only when a sound is stored, so an already-empty preference is not written
		// again.
		final boolean isSoundHas = currentSound != NotificationSound.Sound.EMPTY;
		if (isSoundHas) {
			notificationsSound.applySound(mContext, NotificationSound.Sound.EMPTY);
		}
	}

	private void createNewMessageUserChannel(String account) {
		final String channelId = getNewMessageChannelId(account);
		// The channel's visible name is the raw account string.
		final NotificationChannel newMessageChannel = new NotificationChannel(
				channelId,
				account,
				NotificationManager.IMPORTANCE_DEFAULT);

		newMessageChannel.setGroup(NEW_MESSAGE_GROUP_CHANNEL_ID);
		setNewMessageSound(newMessageChannel);
		newMessageChannel.enableVibration(true);
		newMessageChannel.enableLights(true);
		// A fresh NotificationConfiguration is read here and another in setNewMessageSound. Both
		// are read once, when the channel is first created.
		newMessageChannel.setLightColor(new NotificationConfiguration(mContext).getLightColor());
		mNotificationManager.createNotificationChannel(newMessageChannel);
	}

	/**
	 * Packs the content type and usage into AudioAttributes for the channel's sound.
	 */
	private void setSound(NotificationChannel channel, Uri soundUri, int contentType, int usage) {
		channel.setSound(soundUri, new AudioAttributes.Builder()
				.setContentType(contentType)
				.setUsage(usage)
				.build());
	}

	private void setNewMessageSound(NotificationChannel newMessageChannel) {
		NotificationConfiguration notificationConfiguration = new NotificationConfiguration(mContext);
		Uri soundUri = notificationConfiguration.getSoundUri();
		// If no custom sound is configured, the system default notification sound is used instead.
		if (soundUri == null) {
			soundUri = Settings.System.DEFAULT_NOTIFICATION_URI;
		}
		// Uses the delayed-communication usage, unlike the other channels, which use plain
		// notification usage.
		setSound(newMessageChannel, soundUri, AudioAttributes.CONTENT_TYPE_SONIFICATION,
				AudioAttributes.USAGE_NOTIFICATION_COMMUNICATION_DELAYED);
	}
}
