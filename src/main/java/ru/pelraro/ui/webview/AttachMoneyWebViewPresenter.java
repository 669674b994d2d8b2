/*
 * Contract between the money transfer screen and its presenter. The view adds result and
 * navigation callbacks, and the presenter adds saving and restoring a transfer and receiving a
 * picked phone.
 */
package ru.pelraro.ui.webview;

import android.os.Parcelable;

import ru.pelraro.data.contact.Phone;
import ru.pelraro.data.entities.AttachMoney;

public interface AttachMoneyWebViewPresenter extends AuthorizedWebViewPresenter {

    interface View extends AuthorizedWebViewPresenter.View {

        void setResultData(Parcelable result);

        void setResultCode(int resultCode);

        void openExternalUrl(String url);

        void openContacts();
    }

    void restoreResult(AttachMoney attachMoney);

    void saveState(State state);

    void onPhoneSelected(Phone phone);

    /**
     * Mutable holder that the presenter fills in saveState; attachMoney stays null when there is
     * nothing to save.
     */
    class State {
        public AttachMoney attachMoney;
    }

}
