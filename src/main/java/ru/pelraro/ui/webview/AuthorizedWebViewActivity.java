/*
 * Plain authorized web page screen: it wraps the WebView in the standard interactor and builds the
 * default presenter with the login, the URL from the intent extra and the change-account flag.
 */
package ru.pelraro.ui.webview;

import android.content.Context;
import android.webkit.WebView;

import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logTag = "AuthorizedWebViewActivity", logLevel = Level.D)
public class AuthorizedWebViewActivity extends AbstractAuthorizedWebViewActivity<AuthorizedWebViewPresenter,WebViewInteractor> {

    @Override
    protected AuthorizedWebViewPresenter createPresenter(Context context, WebViewInteractor interactor, String login) {
        return new AuthorizedWebViewPresenterImpl(context, interactor, this, login, getExtraUrl(), shouldChangeAccount());
    }

    @Override
    protected WebViewInteractor createInteractor(WebView webView) {
        return  new WebViewInteractorImpl(webView);
    }
}
