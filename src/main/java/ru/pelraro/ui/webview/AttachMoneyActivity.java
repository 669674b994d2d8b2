/*
 * Money transfer web form screen built on the authorized WebView base. It gives the presenter the
 * message type from the intent and the send link, and saves and restores a completed transfer
 * across instance state. It returns the transfer to the caller as result data. It also routes the
 * presenter's requests to open an external link or pick a contact's phone, and passes the picked
 * phone back.
 */
package ru.pelraro.ui.webview;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.webkit.WebView;

import com.my.mail.R;

import ru.pelraro.data.contact.Phone;
import ru.pelraro.data.entities.AttachMoney;
import ru.pelraro.logic.navigation.Navigator;
import ru.pelraro.logic.navigation.PendingActionObserver;
import ru.pelraro.logic.navigation.executor.ActivityContextExecutor;
import ru.pelraro.mailbox.cmd.Schedulers;
import ru.pelraro.ui.RequestCode;
import ru.pelraro.ui.SelectPhoneActivity;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.utils.Locator;

@LogConfig(logTag = "AttachMoneyActivity", logLevel = Level.D)
public class AttachMoneyActivity extends AbstractAuthorizedWebViewActivity implements AttachMoneyWebViewPresenter.View {

    /**
     * The base class is used as a raw type, so the presenter is created with the base types and
     * cast to the money presenter wherever its own methods are needed.
     */
    @Override
    protected AuthorizedWebViewPresenter createPresenter(Context context, WebViewInteractor interactor, String login) {
        return createMoneyPresenter(context, interactor, login);
    }

    protected AttachMoneyWebViewPresenter createMoneyPresenter(Context context, WebViewInteractor interactor, String login) {
        // The key "money_result" names the intent extra read here, the saved state entry and the
        // result extra; here it holds the message type string.
        String messageType = getIntent().getStringExtra("money_result");
        String moneySendLink = getString(R.string.money_send_link);
        return new AttachMoneyPresenter(context, interactor, this, login, messageType, moneySendLink);
    }

    @Override
    protected WebViewInteractor createInteractor(WebView webView) {
        return new WebViewInteractorImpl(webView);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // This runs after onCreate, so the presenter exists; restoring a saved transfer also sets
        // it as the result data again through the view.
        AttachMoney attachMoney = (AttachMoney) savedInstanceState.getParcelable("money_result");
        if (attachMoney != null) {
            ((AttachMoneyWebViewPresenter) getPresenter()).restoreResult(attachMoney);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The presenter fills a State holder; only a non-null transfer is saved, before super
        // stores the rest.
        AttachMoneyWebViewPresenter.State savedState = new AttachMoneyWebViewPresenter.State();
        ((AttachMoneyWebViewPresenter) getPresenter()).saveState(savedState);
        if (savedState.attachMoney != null) {
            outState.putParcelable("money_result", savedState.attachMoney);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRequestResult(RequestCode requestCode, int resultCode, Intent data) {
        // Only a successful phone pick is handled here; cancelled picks and other requests go to
        // the base class.
        if (resultCode == RESULT_OK && requestCode == RequestCode.SELECT_PHONE) {
            Phone phone = (Phone) data.getSerializableExtra("extra_phone");
            ((AttachMoneyWebViewPresenter) getPresenter()).onPhoneSelected(phone);
        } else {
            super.onRequestResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void setResultData(Parcelable result) {
        Intent data = new Intent();
        data.putExtra("money_result", result);
        setResult(RESULT_OK, data);
    }

    @Override
    public void setResultCode(int resultCode) {
        setResult(resultCode);
    }

    @Override
    public void openExternalUrl(String url) {
        // Looks up the Navigator and observes its pending action on the main thread, where the
        // action is run against this activity.
        Locator.from(this)
                .locate(Navigator.class)
                .navigate(url)
                .observe(Schedulers.mainThread(), new PendingActionObserver(new ActivityContextExecutor(this)));
    }

    @Override
    public void openContacts() {
        // The picked phone comes back through onRequestResult under SELECT_PHONE.
        startActivityForResult(new Intent(this, SelectPhoneActivity.class), RequestCode.SELECT_PHONE);
    }

}
