package ru.pelraro.registration.request;

import android.content.Context;

import ru.pelraro.registration.ui.AccountData;

/**
 * Checks, before the registration goes on, that the chosen address is not taken.
 */
public class CheckEmailCmd extends GetAltEmailByNameCmd {

    public CheckEmailCmd(Context context, Params params) {
        super(context, params);
    }

    public static class Params extends GetAltEmailByNameCmd.Params {
        public Params(AccountData accountData) {
            super(accountData);
        }
    }
}
