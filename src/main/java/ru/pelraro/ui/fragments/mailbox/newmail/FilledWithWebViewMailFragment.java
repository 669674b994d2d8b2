package ru.pelraro.ui.fragments.mailbox.newmail;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.my.mail.R;
import com.nobu_games.android.view.web.MailMessageContainer;

import java.util.Locale;

import ru.pelraro.data.entities.SendMessagePersistParamsImpl;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.ui.fragments.adapter.AttachmentsEditor;
import ru.pelraro.ui.fragments.mailbox.MailWebViewClient;

/**
 * A filled compose screen that shows the letter it goes with (the one answered or forwarded) in
 * the web view under the body. The web view's state says whether that content is not there yet
 * (EMPTY_CONTENT), shown (CLOSED) or removed into the editable body (DELETED); it survives
 * recreation.
 */
public abstract class FilledWithWebViewMailFragment extends FilledMailFragment {

    private static final String STATE_WEB_VIEW = "web_view_state";

    private WebViewState webViewState;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webViewState = savedInstanceState != null && savedInstanceState.getSerializable(STATE_WEB_VIEW) != null
                ? (WebViewState) savedInstanceState.getSerializable(STATE_WEB_VIEW)
                : getInitialWebViewState();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable(STATE_WEB_VIEW, webViewState);
    }

    protected WebViewState getInitialWebViewState() {
        return WebViewState.CLOSED;
    }

    protected WebViewState getWebViewState() {
        return webViewState;
    }

    /**
     * Only CLOSED shows the web view. DELETED puts the letter's content, when it was shown, into
     * the editable body; a letter with none shown (EMPTY_CONTENT) has nothing to put there.
     */
    protected void setWebViewState(WebViewState state) {
        WebViewState previous = webViewState;
        webViewState = state;
        WebView webView = findWebView();
        if (webView != null) {
            webView.setVisibility(state == WebViewState.CLOSED ? View.VISIBLE : View.GONE);
        }
        if (state == WebViewState.DELETED && previous == WebViewState.CLOSED) {
            fillEditableBody();
        }
    }

    /**
     * Shows the letter's content, built by the factory, in the web view.
     */
    protected void loadWebViewBody(HtmlBodyFactory factory, HtmlBodyFactory.BodyPlain bodyPlain,
                                   HtmlBodyFactory.AttachMetadata metadata, MessageContentEntity content) {
        WebView webView = findWebView();
        if (webView == null) {
            return;
        }
        String html = factory.getBodyHtml(getContext(), bodyPlain, getSignature(), getQuoteHeader(), content, metadata, true);
        webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
        webView.setVisibility(webViewState == WebViewState.CLOSED ? View.VISIBLE : View.GONE);
    }

    private WebView findWebView() {
        View root = getView();
        View container = root == null ? null : root.findViewById(R.id.mailbox_mailmessage_content_view);
        return container instanceof MailMessageContainer ? ((MailMessageContainer) container).getWebView() : null;
    }

    /**
     * Puts the letter's content into the body field, to be edited as text.
     */
    protected abstract void fillEditableBody();

    protected abstract String getAttachMetadata();

    protected abstract boolean hasInlineAttaches();

    protected abstract MessageContentEntity getMessageContent();

    protected abstract MailWebViewClient.InlineAttachProvider createInlineAttachProvider();

    /**
     * The sender line of the letter, put above its content in the editable body.
     */
    protected String getEditHeader() {
        MessageContentEntity content = getMessageContent();
        return content == null ? "" : content.getFromFull();
    }

    public String buildBodyHtml(HtmlBodyFactory.BodyPlain bodyPlain) {
        return getBodyHtml(bodyPlain);
    }

    protected HtmlBodyFactory getBodyFactory() {
        return getHtmlBodyFactory();
    }

    protected String getSignature() {
        return getSenderEmail();
    }

    protected Locale getQuoteHeader() {
        return getLocale();
    }

    protected void setAttachments(AttachmentsEditor.State attachments) {
        restoreAttachmentsEditor(attachments);
        refreshAttachments();
    }

    /**
     * The stored send date can no longer be used; the letter goes without one.
     */
    protected void onInvalidSendDate() {
        setSendDate(null);
    }

    protected void sendPersistParams(SendMessagePersistParamsImpl params, DataManager.Callback<DataManager.SendMessageListener> callback) {
        super.persistMessage(params, callback);
    }

    @Override
    protected void persistMessage(SendMessagePersistParamsImpl persistParams, DataManager.Callback<DataManager.SendMessageListener> callback) {
        sendPersistParams(persistParams, callback);
    }
}
