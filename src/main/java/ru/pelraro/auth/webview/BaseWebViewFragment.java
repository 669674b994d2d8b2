/*
 * Shared base for fragments that host a WebView. It inflates a common layout, sends both toolbar
 * and hardware back presses into the WebView's own history, and wraps the subclass's setup so that
 * a RuntimeException shows a retry dialog instead of crashing. Subclasses supply setupWebView and
 * getWebView, and goBackInWebView depends on getWebView returning the live instance. Because the
 * retry button calls initWebViewSafely again with the same view, setupWebView may run more than
 * once on one layout.
 */
package ru.pelraro.auth.webview;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import ru.pelraro.Authenticator.R;
import ru.pelraro.auth.AuthenticatorConfig;
import ru.pelraro.auth.BaseAuthFragment;
import ru.pelraro.auth.BaseToolbarActivity;
import ru.pelraro.uikit.dialog.AlertDialog;
import ru.pelraro.util.log.Log;

public abstract class BaseWebViewFragment extends BaseAuthFragment implements BaseToolbarActivity.OnBackPressedCallback {

    private static final Log log = Log.getLog(BaseWebViewFragment.class);
    /**
     * Obtained once when the class loads and shared by every instance, so addToolbar reads the
     * social-login flag from this same object each time.
     */
    private static AuthenticatorConfig config = AuthenticatorConfig.getInstance();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.n, container, false);
    }

    @Override
    public boolean handleToolbarBack() {
        // Toolbar back is routed through hardware back, so a subclass that overrides only
        // handleHardwareBack changes both paths.
        return handleHardwareBack();
    }

    @Override
    public boolean handleHardwareBack() {
        // True means the WebView consumed the press by moving back in its history; false leaves
        // the caller to handle it.
        return goBackInWebView();
    }

    /**
     * Only RuntimeException is caught; it is logged, and the error dialog is shown for the same
     * view so the user can retry.
     */
    protected void initWebViewSafely(final View view) {
        try {
            setupWebView(view);
        } catch (final RuntimeException e) {
            log.e("Web view init error", e);
            showInitError(view);
        }
    }

    protected void addToolbar(final View view, final String title) {
        // When social login is not allowed, no toolbar is created and the view is left unchanged.
        if (config.isSocialLoginAllowed()) {
            final Toolbar toolbar = new Toolbar(getContext());
            toolbar.setId(R.id.be);
            toolbar.setTitle(title);
            toolbar.setTitleTextColor(ContextCompat.getColor(getContext(), R.color.m));
            // The tint is applied only if the toolbar already has a navigation icon; otherwise
            // this step is skipped.
            if (toolbar.getNavigationIcon() != null) {
                toolbar.getNavigationIcon().setTint(ContextCompat.getColor(getContext(), R.color.h));
            }
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // If the WebView has no history to go back to, the press falls through to the
                    // activity's normal back handling.
                    if (!handleToolbarBack()) {
                        getActivity().onBackPressed();
                    }
                }
            });
            // Index 0 makes the toolbar the first child, placed ahead of the existing content; the
            // cast requires the root view to be a ViewGroup.
            if (view != null) {
                ((ViewGroup) view).addView(toolbar, 0);
            }
        }
    }

    protected void showInitError(final View view) {
        view.findViewById(R.id.bi).setBackgroundColor(ContextCompat.getColor(getContext(), R.color.d));
        final AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle(R.string.as)
                .setMessage(R.string.cy)
                .setPositiveButton(R.string.bZ, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Retry runs setup again on the same view; if it fails again, another
                        // dialog of this kind appears.
                        initWebViewSafely(view);
                    }
                }).setNegativeButton(R.string.l, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Both the negative button and cancelling the dialog leave the screen
                        // through the activity's back press.
                        getActivity().onBackPressed();
                    }
                })
                .setCancelable(true).setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        getActivity().onBackPressed();
                    }
                });
        builder.create().show();
    }

    protected boolean goBackInWebView() {
        final WebView webView = getWebView();
        // A missing WebView, or one with no back history, returns false so the back press is not
        // swallowed.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    /**
     * May throw RuntimeException, which initWebViewSafely turns into the retry dialog; it can be
     * called repeatedly on one view.
     */
    protected abstract void setupWebView(View view);

    public abstract WebView getWebView();
}
