/*
 * Exposes AMP settings and one message's data (body, sender, recipient) to page script in a
 * WebView through its @JavascriptInterface methods. The page reports the end of loading through
 * onContentLoaded, which notifies the listener.
 */
package ru.pelraro.ui.fragments.mailbox;

import android.webkit.JavascriptInterface;

import ru.pelraro.config.Configuration;

public class AmpBridge {
    private final Configuration.AmpConfig config;
    private final String ampBody;
    private final String from;
    private final String to;
    private final AmpLoadingListener listener;

    public AmpBridge(
            Configuration.AmpConfig config,
            String ampBody,
            String from,
            String to,
            AmpLoadingListener listener) {
        this.config = config;
        this.ampBody = ampBody;
        this.from = from;
        this.to = to;
        this.listener = listener;
    }

    @JavascriptInterface
    public String getIFrameSrc() {
        return config.getIFrameSrc();
    }

    @JavascriptInterface
    public String getCdnHost() {
        return config.getCdnHost();
    }

    @JavascriptInterface
    public String getProxyHost() {
        return config.getProxyHost();
    }

    @JavascriptInterface
    public boolean isDebug() {
        return config.isDebug();
    }

    @JavascriptInterface
    public int getTimeout() {
        return config.getTimeout();
    }

    /**
     * Returns the body passed at construction, with no processing here.
     */
    @JavascriptInterface
    public String getAmpBody() {
        return ampBody;
    }

    @JavascriptInterface
    public String getFrom() {
        return from;
    }

    @JavascriptInterface
    public String getTo() {
        return to;
    }

    @JavascriptInterface
    public String getLogTag() {
        return config.getLogTag();
    }

    /**
     * Page script calls this on the WebView's bridge thread, not the UI thread, so a listener that
     * touches views has to post that work.
     */
    @JavascriptInterface
    public void onContentLoaded() {
        listener.onAmpLoaded();
    }

    public interface AmpLoadingListener {
        /**
         * The AMP content finished loading.
         */
        default void onAmpLoaded() {
            onAmpLoadingFinished();
        }

        // The names the letter screen answers under.

        default void onAmpLoadingStarted() {
        }

        /**
         * No-op unless overridden.
         */
        default void onAmpLoadingFinished() {
        }
    }
}
