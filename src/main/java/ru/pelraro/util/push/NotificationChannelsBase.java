package ru.pelraro.util.push;

import android.content.Context;

import com.my.mail.R;

import java.util.Collection;

public class NotificationChannelsBase implements NotificationChannels {

	private static final String DEFAULT_CHANNEL_ID = "default_channel_id";

	@Override
	public String getSendingChannelId() {
		return DEFAULT_CHANNEL_ID;
	}

	@Override
	public String getInfoChannelId() {
		return DEFAULT_CHANNEL_ID;
	}

	@Override
	public String getNewMessageChannelId(String folder) {
		return DEFAULT_CHANNEL_ID;
	}

	@Override
	public String getMarusiaChannelId(Context context) {
		// Still reads the id from resources, matching the API 26 implementation.
		return context.getString(R.string.marusia_notification_channel_id);
	}

	@Override
	public String getCallerInfoChannelId() {
		return DEFAULT_CHANNEL_ID;
	}

	@Override
	public void initUserChannels(Collection<String> accounts) {

	}

	@Override
	public void initSendingChannel() {

	}

	@Override
	public void initInfoChannel() {

	}

	@Override
	public void initMarusiaChannel() {

	}

	@Override
	public void initNewMessageUserChannel(String account) {

	}

	@Override
	public void initNewMessageGroup() {

	}

	@Override
	public void initCallerInfoChannel() {

	}

	@Override
	public void initVideocallRingingChannel() { }

	@Override
	public void deleteNewMessageUserChannel(String account) {

	}
}
