/*
 * Base for URL handlers that recognise internal links by prefix and pass them to a receiver given
 * at construction.
 */
package ru.pelraro.ui.webview.handler;

import java.util.List;

import ru.pelraro.ui.webview.UrlHandler;

public abstract class BaseUrlHandler<T> implements UrlHandler {

    private final T target;

    public BaseUrlHandler(T target) {
        this.target = target;
    }

    @Override
    public final boolean canHandle(String url) {
        // A case-sensitive prefix test; the first hit wins, and an empty list matches nothing.
        for (String urlPrefix : getUrlPrefixes()) {
            if (url.startsWith(urlPrefix)) {
                return true;
            }
        }
        return false;
    }

    protected T getReceiver() {
        return target;
    }

    protected abstract List<String> getUrlPrefixes();

}
