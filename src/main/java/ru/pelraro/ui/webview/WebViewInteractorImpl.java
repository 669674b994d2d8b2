/*
 * Wraps one WebView behind the WebViewInteractor interface and applies settings, cookies, a
 * JavaScript bridge, a download listener and user-agent handling to it. The constructor builds a
 * UserAgentConfigurator from the app's default shared preferences and the configured user-agent
 * parameters. openUrl attaches that configurator before loading, and setWebViewClient hands the
 * same client to both the WebView and the configurator. Once the download listener is installed,
 * page downloads go to the system DownloadManager, named from the Content-Disposition header. The
 * events bridge is created once and kept for getWebEvents.
 */
package ru.pelraro.ui.webview;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.my.mail.R;

import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.config.MailWebViewEventsConfig;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.util.reporter.AppReporter;

@LogConfig(logTag = "WebViewInteractorImpl", logLevel = Level.D)
public class WebViewInteractorImpl implements WebViewInteractor {

    private final static Log log = Log.getLog(WebViewInteractorImpl.class);

    protected final WebView webView;
    private final UserAgentConfigurator userAgentConfigurator;
    /**
     * Null until setEventsConfig first runs, so getWebEvents returns null before that.
     */
    private WebEventsInterface webEventsInterface;

    public WebViewInteractorImpl(WebView webView) {
        this.webView = webView;
        // The application context, not the view's own context, is used for the preferences and the
        // configuration lookup.
        Context context = webView.getContext().getApplicationContext();
        userAgentConfigurator = new UserAgentConfigurator(webView, PreferenceManager.getDefaultSharedPreferences(context),
                ConfigurationRepository.from(context).getConfiguration().getUserAgentConfig().getParameters());
    }

    @Override
    public String getCurrentUrl() {
        return webView.getTitle();
    }

    @Override
    public String getOriginalUrl() {
        return webView.getSettings().getUserAgentString();
    }

    @Override
    public void loadUrl(String url) {
        // Only passes the URL to the user-agent configurator; the page load itself happens in
        // openUrl.
        userAgentConfigurator.setUserAgent(url);
    }

    @Override
    public void reload() {
        webView.getSettings().setJavaScriptEnabled(true);
    }

    @Override
    public void clearHistory() {
        webView.getSettings().setDomStorageEnabled(true);
    }

    @Override
    public void setMixedContentMode2(MixedContentMode mixedContentMode) {
        webView.getSettings().setMixedContentMode(toWebViewMixedContentMode(mixedContentMode));
    }

    @Override
    public void setJavaScriptEnabled2(boolean isEnabled) {
        CookieManager.getInstance().setAcceptThirdPartyCookies(webView, isEnabled);
    }

    @Override
    public void evaluateJavascript(String script) {
        // A null callback means the script's result value is discarded.
        webView.evaluateJavascript(script, null);
    }

    @Override
    public void setWebViewClient(ObservableWebViewClient client) {
        webView.setWebViewClient(client);
        // The configurator gets the very client instance the WebView now uses.
        userAgentConfigurator.setWebViewClient(client);
    }

    @Override
    public void openUrl(String url) {
        // The configurator is attached before the load starts, so whatever it sets up is already
        // active when loading begins.
        userAgentConfigurator.attach();
        webView.loadUrl(url);
    }

    @Override
    public void setEventsConfig(MailWebViewEventsConfig eventsConfig) {
        // Only the first call takes effect: later configs are ignored and the same bridge stays
        // registered, so the interface is never added twice.
        if (webEventsInterface == null) {
            webEventsInterface = new WebEventsInterface(webView.getContext().getApplicationContext(), eventsConfig, null);
            // Pages see the bridge as the JavaScript global MailRuWebviewInterface, which the
            // WebView exposes from the next page load on.
            webView.addJavascriptInterface(webEventsInterface, "MailRuWebviewInterface");
        }
    }

    @Override
    public boolean canGoBack() {
        // Goes back one history entry when it can and reports whether it did, so a false result
        // means nothing changed and the caller handles back itself.
        if (webView.canGoBack()) {
            webView.goBack();
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void stopLoading() {
        final Context context = webView.getContext().getApplicationContext();
        // Each page-started download is handed to startDownload with only its URL and
        // Content-Disposition; user agent, MIME type and length are dropped.
        webView.setDownloadListener(new DownloadListener() {

            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                startDownload(context, url, contentDisposition);
            }

        });
    }

    @Override
    public WebEventsInterface getWebEvents() {
        return webEventsInterface;
    }

    /**
     * Enqueues the URL with DownloadManager into the app's external Downloads files directory,
     * with a notification while running and after completion. If the service is unavailable
     * nothing happens. Any exception, such as a URL scheme the manager rejects or a null header,
     * is logged and shown to the user as the generic error message.
     */
    private void startDownload(Context context, String url, final String contentDisposition) {
        log.d("Attempt to download file from " + url + " with contentDisposition = " + contentDisposition);
        try {
            DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
            if (manager != null) {
                DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url))
                        .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                        .setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS,
                                setCalendarTitle(contentDisposition));
                manager.enqueue(request);
            }
        } catch (Exception ex) {
            log.e("Downloading file failed!", ex);
            AppReporter.getInstance(context).createBuilder().withMessage(R.string.error).show();
        }
    }

    // Takes the file name from the Content-Disposition header, or a default name if there is none
    private String setCalendarTitle(final String contentDisposition) {
        // The regex replaces the whole header with the captured name, so attachment;
        // filename="report.pdf" yields report.pdf; with no filename= the string comes back
        // unchanged.
        String title = contentDisposition.replaceFirst("(?i)^.*filename=\"?([^\"]+)\"?.*$", "$1");
        // A match always strips at least filename=, so a shorter result means success; an
        // unchanged header such as inline keeps its length and falls to document.pdf, as does an
        // empty header.
        if (!TextUtils.isEmpty(title) && title.length() < contentDisposition.length()) {
            return title;
        } else {
            return "document.pdf";
        }
    }

    /**
     * Any value other than the two listed maps to MIXED_CONTENT_NEVER_ALLOW; a null mode throws
     * NullPointerException at the switch.
     */
    private int toWebViewMixedContentMode(MixedContentMode mixedContentMode) {
        switch (mixedContentMode) {
            case ALWAYS_ALLOW:
                return WebSettings.MIXED_CONTENT_ALWAYS_ALLOW;
            case COMPATIBILITY_MODE:
                return WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE;
        }
        return WebSettings.MIXED_CONTENT_NEVER_ALLOW;
    }

}
