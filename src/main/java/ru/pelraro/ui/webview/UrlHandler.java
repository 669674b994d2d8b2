package ru.pelraro.ui.webview;

/**
 * Takes over a URL that a web view is about to load: AuthorizedWebViewClient gives it the URL when
 * canHandle says yes, and the web view does not load it.
 */
public interface UrlHandler {

    boolean canHandle(String url);

    void handle(String url);
}
