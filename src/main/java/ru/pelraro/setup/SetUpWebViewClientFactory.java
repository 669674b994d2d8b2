/*
 * Sets up the WebViewClientFactory interface with a WebViewClientFactoryImpl made without
 * arguments, so the factory takes nothing from the application.
 */
package ru.pelraro.setup;

import ru.pelraro.MailApplication;
import ru.pelraro.ui.fragments.mailbox.WebViewClientFactory;
import ru.pelraro.ui.fragments.mailbox.WebViewClientFactoryImpl;

class SetUpWebViewClientFactory extends SetUpService<WebViewClientFactory> {

    SetUpWebViewClientFactory() {
        super(WebViewClientFactory.class);
    }

    @Override
    public WebViewClientFactory createService(MailApplication application) {
        return new WebViewClientFactoryImpl();
    }
}
