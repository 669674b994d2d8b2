/*
 * Default factory that builds a new MailWebViewClient on every call and passes its four arguments
 * through unchanged.
 */
package ru.pelraro.ui.fragments.mailbox;

import ru.pelraro.ui.fragments.mailbox.newmail.MessageContentEntity;

public class WebViewClientFactoryImpl<T extends AbstractAccessFragmentCore> extends WebViewClientFactory<T> {
	@Override
	public MailWebViewClient<T> get(T fragmentCore, MessageContentEntity contentEntity,
									MailWebViewClient.InlineAttachProvider inlineAttachProvider,
									MailWebViewClient.AMPCallback ampCallback) {
		return new MailWebViewClient<>(fragmentCore, contentEntity, inlineAttachProvider, ampCallback);
	}
}
