/*
 * Presenter for the money transfer web form. It extends the authorized presenter with URL handlers
 * that report a sent transfer, a redirect or a contacts request, and it receives their results
 * here. A sent transfer is kept in memory, stored for the account and returned to the screen; a
 * failure closes the screen with code -2. Each event is also reported to analytics tagged with the
 * message type, and closing the form reports whether a transfer was received.
 */
package ru.pelraro.ui.webview;

import android.content.Context;
import android.net.Uri;

import java.util.List;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.data.contact.Phone;
import ru.pelraro.data.entities.AttachMoney;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.ui.webview.handler.ContactsUrlHandler;
import ru.pelraro.ui.webview.handler.MoneySendSuccessUrlHandler;
import ru.pelraro.ui.webview.handler.RedirectUrlHandler;
import ru.pelraro.utils.RandomStringGenerator;

public class AttachMoneyPresenter extends AuthorizedWebViewPresenterImpl implements AttachMoneyWebViewPresenter, ContactsUrlHandler.ResultReceiver, MoneySendSuccessUrlHandler.ResultReceiver, RedirectUrlHandler.ResultReceiver {

    private final AttachMoneyWebViewPresenter.View viewCallback;
    private final String messageType;
    /**
     * Null until a transfer is sent or restored; whether it is set is what hasResult reports.
     */
    private AttachMoney attachMoney;

    public AttachMoneyPresenter(Context context, WebViewInteractor interactor, AttachMoneyWebViewPresenter.View view, String login, String messageType, String url) {
        super(context, interactor, view, login, url);
        viewCallback = view;
        this.messageType = messageType;
    }

    @Override
    protected List<UrlHandler> createUrlHandlers() {
        List<UrlHandler> result = super.createUrlHandlers();
        // The three money handlers are appended after the base handlers.
        result.add(new MoneySendSuccessUrlHandler(this));
        result.add(new RedirectUrlHandler(this));
        result.add(new ContactsUrlHandler(this));
        return result;
    }

    @Override
    protected Uri addPlatformParams(Uri uri) {
        // Adds a fresh random 32-character messageid to each page URI before the base parameters
        // are added, so every load carries a new id.
        return super.addPlatformParams(uri.buildUpon().appendQueryParameter("messageid", RandomStringGenerator.generate(32)).build());
    }

    @Override
    public void onWebFormClosed() {
        MailAppDependencies.analytics(getContext()).moneyTransferWebFormClosed(hasResult(), getMessageType());
    }

    @Override
    public void restoreResult(AttachMoney attachMoney) {
        this.attachMoney = attachMoney;
        // Sets the result again so the caller receives the restored transfer.
        viewCallback.setResultData(attachMoney);
    }

    @Override
    public void saveState(State state) {
        state.attachMoney = attachMoney;
    }

    // ResultReceiver
    @Override
    public void onMoneySent(AttachMoney attachMoney) {
        this.attachMoney = attachMoney;
        // Stored under the current login before being returned, so the transfer is kept beyond
        // this screen.
        saveAttachMoney(attachMoney);
        viewCallback.setResultData(attachMoney);

        MailAppDependencies.analytics(getContext()).moneyTransferComposeParsing("yes", getMessageType());
    }

    @Override
    public void onMoneySendFailed() {
        // A failure closes the form with result code -2 and no result data.
        viewCallback.setResultCode(-2);
        viewCallback.closeScreen();

        MailAppDependencies.analytics(getContext()).moneyTransferComposeParsing("no", getMessageType());
    }

    private void saveAttachMoney(AttachMoney attachMoney) {
        CommonDataManager manager = CommonDataManager.from(getContext());
        manager.insertAttachMoney(attachMoney, getLogin());
    }

    @Override
    public void onRedirect(String url) {
        viewCallback.openExternalUrl(url);

        MailAppDependencies.analytics(getContext()).moneyTransferWebFormAction("ExternalURLOpened", getMessageType());
    }

    @Override
    public void onContactsRequested() {
        viewCallback.openContacts();

        MailAppDependencies.analytics(getContext()).moneyTransferWebFormAction("ContactsOpened", getMessageType());
    }

    @Override
    public void onPhoneSelected(final Phone phone) {
        // The normalized phone is placed inside single quotes in a call to the page's
        // window.setPhone function.
        getInteractor().evaluateJavascript(String.format("window.setPhone('%s')", phone.getNormalizedPhone()));

        MailAppDependencies.analytics(getContext()).moneyTransferWebFormAction("ContactChosen", getMessageType());
    }

    public String getMessageType() {
        return messageType;
    }

    private boolean hasResult() {
        return attachMoney != null;
    }

}
