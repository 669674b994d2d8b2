/*
 * Registers a notification handler built on BaseNotificationHandler, then creates the new-message
 * group and the sending and info channels at once. The caller-info, mailbox-feature and video-call
 * ringing channels are added later, when configuration loading reports done. Each is added only if
 * its configuration flag or mailbox feature is on.
 */
package ru.pelraro.setup;

import android.content.Context;

import ru.pelraro.MailApplication;
import ru.pelraro.config.Configuration;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.config.InitConfigurationRepoManager;
import ru.pelraro.logic.content.MailFeature;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.util.push.BaseNotificationHandler;
import ru.pelraro.util.push.NotificationChannels;
import ru.pelraro.util.push.NotificationChannelsCompat;
import ru.pelraro.util.push.NotificationHandler;
import ru.pelraro.util.push.NotificationHandlerImpl;
import ru.pelraro.utils.Locator;

class SetUpNotification extends SetUpService {

	@Override
	public Object createService(MailApplication application) {
		return createNotificationHandler(application);
	}

	protected SetUpNotification() {
		super(NotificationHandler.class);
	}

	@Override
	public void setUp(MailApplication application) {
		super.setUp(application);
		initChannels(application);
	}

	public NotificationHandler createNotificationHandler(MailApplication application) {
		final BaseNotificationHandler baseNotificationHandler = new BaseNotificationHandler(application);
		return new NotificationHandlerImpl(application, baseNotificationHandler);
	}

	private void initChannels(Context context) {
		final NotificationChannels channels = NotificationChannelsCompat.from(context);
		channels.initNewMessageGroup();
		channels.initSendingChannel();
		channels.initInfoChannel();
		// Deferred because the three conditional channels depend on the loaded configuration and
		// the current mailbox context.
		Locator.from(context).locate(InitConfigurationRepoManager.class).addListener(() -> configureChannels(context, channels));
	}

	private static void configureChannels(Context context, final NotificationChannels channels) {
		final ConfigurationRepository configurationRepository = ConfigurationRepository.from(context);
		final Configuration configuration = configurationRepository.getConfiguration();

		// Each check is independent, and nothing here deletes a channel. A channel created while
		// its flag was on is kept if the flag later turns off.
		if (configuration.getCallerIdentificationConfig().isEnabled()) {
			channels.initCallerInfoChannel();
		}

		// CommonDataManager must be in the Locator by the time the listener fires.
		CommonDataManager commonDataManager = Locator.from(context).locate(CommonDataManager.class);
		if (commonDataManager.getMailboxContext().isFeatureSupported(MailFeature.marusiaFeature, context)) {
			channels.initMarusiaChannel();
		}

		if (configuration.getCallsConfig().isVideoCallsEnabled()) {
			channels.initVideocallRingingChannel();
		}
	}
}
