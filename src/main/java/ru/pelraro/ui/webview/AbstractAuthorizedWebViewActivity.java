/*
 * Base screen that shows a web page for a mail account in a WebView, with a toolbar and a progress
 * bar. onCreate inflates the layout, lets the subclass build an interactor around the WebView and
 * a presenter for the resolved login, then starts the presenter and asks it to load the page. The
 * presenter drives the screen back through the View callbacks here: title, progress, errors,
 * launching intents and closing. Each call to finish first reports the form closing to the
 * presenter.
 */
package ru.pelraro.ui.webview;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.Toast;

import com.my.mail.R;

import ru.pelraro.MailApplication;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.ui.AccessActivity;
import ru.pelraro.ui.CustomToolbar;
import ru.pelraro.ui.fragments.view.statusbar.StatusBarConfigurator;
import ru.pelraro.ui.fragments.view.toolbar.base.ToolbarConfigurator;
import ru.pelraro.ui.fragments.view.toolbar.base.ToolbarManager;
import ru.pelraro.ui.fragments.view.toolbar.theme.ThemeToolbarConfiguration;
import ru.pelraro.ui.view.pulltorefresh.IndeterminateProgressBar;

public abstract class AbstractAuthorizedWebViewActivity<P extends AuthorizedWebViewPresenter, I extends WebViewInteractor> extends AccessActivity implements AuthorizedWebViewPresenter.View {

    private IndeterminateProgressBar progressBar;
    private WebView webView;

    protected P presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls below, which would otherwise return
        // null.
        setContentView(getLayoutId());

        progressBar = (IndeterminateProgressBar) findViewById(R.id.progress);
        webView = (WebView) findViewById(R.id.authorized_web_view);
        // The interactor is built first because the presenter receives it; a null login is passed
        // on to the presenter as is.
        presenter = createPresenter(getApplicationContext(), createInteractor(webView), getAccountLogin());
        presenter.start();
        presenter.loadPage();
        setupToolbar();
        configureStatusBar();
        overridePendingTransition(R.anim.activity_open_enter, R.anim.activity_open_exit);
    }

    private void configureStatusBar() {
        StatusBarConfigurator.configure(this);
    }

    /**
     * Prefers a non-empty login from the intent, then the login of the current mailbox profile,
     * and returns null when neither exists.
     */
    private String getAccountLogin() {
        String login = getIntent().getStringExtra("account_login");
        if (!TextUtils.isEmpty(login)) {
            return login;
        }
        MailApplication application = (MailApplication) getApplication();
        MailboxProfile profile = application.getMailboxContext().getProfile();
        if (profile != null) {
            return profile.getLogin();
        }
        return null;
    }

    protected String getExtraUrl() {
        return getIntent().getStringExtra("extra_url");
    }

    protected String getExtraUrlType() {
        return getIntent().getStringExtra("extra_url_type");
    }

    protected boolean shouldChangeAccount() {
        return getIntent().getBooleanExtra("extra_change_account", false);
    }

    protected P getPresenter() {
        return presenter;
    }

    public WebView getWebView() {
        return webView;
    }


    /**
     * A subclass may supply another layout, which must still contain the progress, WebView and
     * toolbar ids used here.
     */
    protected int getLayoutId() {
        return R.layout.web_view_activity;
    }


    protected void setupToolbar() {
        CustomToolbar toolbar = (CustomToolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The title is cleared so nothing shows until the presenter calls showTitle.
        getSupportActionBar().setTitle("");
        ToolbarManager manager = new ToolbarConfigurator().configure(this, toolbar, getToolbarConfiguration());
        // The indicator is taken from the manager's configuration; getToolbarConfiguration returns
        // null unless a subclass overrides it.
        getSupportActionBar().setHomeAsUpIndicator(manager.getToolbarConfiguration().getHomeAsUpIndicator());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            navigateBack();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    protected void navigateBack() {
        onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Applies the close animation whenever the screen leaves the foreground, not only on
        // finish.
        overridePendingTransition(0, R.anim.activity_close_exit);
    }

    @Override
    public void showError(String reason) {
        final Context context = AbstractAuthorizedWebViewActivity.this;
        Toast.makeText(context, getString(R.string.unauthorized_error, reason), Toast.LENGTH_LONG).show();
        // Finishing is posted rather than done at once, so it runs after the current call returns.
        finishAfterError();
    }

    @Override
    public void showTitle(String title) {
        getSupportActionBar().setTitle(title);
    }

    @Override
    public void closeScreen() {
        finish();
    }

    @Override
    public void finish() {
        // Runs before super.finish on every path, including closeScreen and errors, and relies on
        // the presenter created in onCreate.
        getPresenter().onWebFormClosed();
        super.finish();
    }

    protected abstract P createPresenter(Context context, I interactor, String login);

    protected abstract I createInteractor(WebView webView);

    @Override
    public void setProgressVisible(boolean visible) {
        // Showing requires the progress feature to be enabled in the app configuration; when it is
        // off, a show request does nothing, while a hide request always hides the bar and stops
        // the animation.
        if (visible && isWebViewFeatureEnabled()) {
            progressBar.setVisibility(View.VISIBLE);
            progressBar.setRunning(true);
        } else if (!visible) {
            progressBar.setVisibility(View.GONE);
            progressBar.setRunning(false);
        }

    }

    @Override
    public void launchIntent(Intent intent) {
        startActivity(intent);
    }

    private void finishAfterError() {
        // The Handler binds to the looper of the calling thread.
        Handler handler = new Handler();
        handler.post(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        });
    }

    protected ThemeToolbarConfiguration getToolbarConfiguration() {
        // Null by default; a subclass returns a theme configuration to style the toolbar.
        return null;
    }

    private boolean isWebViewFeatureEnabled() {
        return ConfigurationRepository.from(getApplicationContext()).getConfiguration().getProgressConfig().isEnabled();
    }
}
