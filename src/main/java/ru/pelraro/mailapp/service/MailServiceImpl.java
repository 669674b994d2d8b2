package ru.pelraro.mailapp.service;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import androidx.annotation.Nullable;
import androidx.core.app.RemoteInput;

import ru.pelraro.logic.content.BaseAccessEvent;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.impl.CommonDataManager;

/**
 * The mail service behind the push notifications' actions. The screens read through it what a
 * notification action put into their intent: the text typed into the reply field, the
 * notification's meta and the smart reply flags.
 */
public class MailServiceImpl extends Service {

	/**
	 * The key of the reply field of a notification action.
	 */
	public static final String KEY_REPLY_INPUT = "key_reply_input";

	static final String EXTRA_NOTIFICATION_META = "extra_notification_meta";
	static final String EXTRA_SMART_REPLY_FROM_NOTIFICATION = "extra_smart_reply_from_notification";
	static final String EXTRA_STAGE_SMART_REPLY = "extra_stage_smart_reply";
	static final String EXTRA_DEFAULT_SMART_REPLY = "extra_default_smart_reply";

	@Nullable
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	/**
	 * The text typed into the notification's reply field, or null when the intent carries none.
	 */
	@Nullable
	public static String getReplyInput(Intent intent) {
		Bundle results = RemoteInput.getResultsFromIntent(intent);
		CharSequence text = results != null ? results.getCharSequence(KEY_REPLY_INPUT) : null;
		return text != null ? text.toString() : null;
	}

	public static boolean hasMeta(Intent intent) {
		return intent.hasExtra(EXTRA_NOTIFICATION_META);
	}

	public static boolean isSmartReplyFromNotification(Intent intent) {
		return intent.getBooleanExtra(EXTRA_SMART_REPLY_FROM_NOTIFICATION, false);
	}

	public static boolean hasStageSmartReply(Intent intent) {
		return intent.getBooleanExtra(EXTRA_STAGE_SMART_REPLY, false);
	}

	public static boolean extractIsDefaultSmartReply(Intent intent) {
		return intent.getBooleanExtra(EXTRA_DEFAULT_SMART_REPLY, false);
	}

	/**
	 * The data manager that the notification actions run on.
	 */
	public CommonDataManager getDataManager() {
		return CommonDataManager.from(this);
	}

	/**
	 * A notification action that the service runs through the access chain. The service is its
	 * owner; when the data manager reports the action done, the event ends.
	 */
	public abstract static class BaseServiceEvent extends BaseAccessEvent<MailServiceImpl, DataManager.OnCompleteListener> {

		private static final long serialVersionUID = 1L;

		private final transient MailServiceImpl service;

		protected BaseServiceEvent(MailServiceImpl service) {
			super(service);
			this.service = service;
		}

		public MailServiceImpl getService() {
			return service;
		}

		@Override
		protected DataManager.OnCompleteListener getCallHandler(MailServiceImpl owner) {
			return new DataManager.OnCompleteListener() {
				@Override
				public void onCompleted() {
					onEventComplete();
				}
			};
		}
	}
}
