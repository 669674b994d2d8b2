/*
 * Contract between an SDK auth presenter and its view. The presenter is started, receives either a
 * picked account or a typed login, and drives the view's progress, account list, selected account
 * and error display.
 */
package ru.pelraro.auth;

import android.accounts.Account;
import android.content.Intent;

import java.util.List;

public interface SdkAuthPresenter {
    void start();

    void onAccountPicked(Account account);

    void onLoginEntered(String login);

    interface View {
        void showProgress();

        void hideProgress();

        void showSelectedAccount(Account account);

        void showAccounts(List<Account> accounts);

        void onActivityResult2(int requestCode, Intent data);

        void showError();
    }
}
