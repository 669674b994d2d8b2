/*
 * Operations on a web view as a presenter sees them: events configuration, client, content
 * settings, loading, running scripts, navigation state and the web events object.
 */
package ru.pelraro.ui.webview;

import ru.pelraro.config.MailWebViewEventsConfig;

public interface WebViewInteractor {

    /**
     * Values accepted by setMixedContentMode2.
     */
    enum MixedContentMode {
        ALWAYS_ALLOW,
        NEVER_ALLOW,
        COMPATIBILITY_MODE
    }

    void setEventsConfig(final MailWebViewEventsConfig eventsConfig);

    void setWebViewClient(ObservableWebViewClient client);

    void setMixedContentMode2(MixedContentMode mode);

    void setJavaScriptEnabled2(boolean value);

    void loadUrl(String url);

    void evaluateJavascript(String script);

    void openUrl(String url);

    String getCurrentUrl();

    String getOriginalUrl();

    void reload();

    void clearHistory();

    boolean canGoBack();

    void stopLoading();

    WebEventsInterface getWebEvents();


}
