/*
 * Abstract source of MailWebViewClient instances that callers obtain through the Locator. from
 * returns whatever the locator provides for WebViewClientFactory.
 */
package ru.pelraro.ui.fragments.mailbox;

import android.content.Context;

import ru.pelraro.ui.fragments.mailbox.newmail.MessageContentEntity;
import ru.pelraro.utils.Locator;

public abstract class WebViewClientFactory<T extends AbstractAccessFragmentCore> {

	public abstract MailWebViewClient<T> get(T fragmentCore, MessageContentEntity contentEntity,
											 MailWebViewClient.InlineAttachProvider inlineAttachProvider,
											 MailWebViewClient.AMPCallback ampCallback);

	/**
	 * Returns the raw type, so the generic fragment type is unchecked at the call site.
	 */
	public static WebViewClientFactory from(Context context) {
		return Locator.from(context).locate(WebViewClientFactory.class);
	}
}
