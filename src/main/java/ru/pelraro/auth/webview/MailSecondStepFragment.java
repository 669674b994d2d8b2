package ru.pelraro.auth.webview;

import android.net.Uri;

import ru.pelraro.auth.AuthenticatorDependencies;

/**
 * The second factor of a login that has one: the page ("extra_url") asks for it, with the login
 * as its "email" parameter.
 */
public class MailSecondStepFragment extends BaseSecondStepAuthFragment {

    @Override
    protected String buildUrl() {
        return Uri.parse(getArguments().getString("extra_url"))
                .buildUpon()
                .appendQueryParameter("email", getEmail())
                .build()
                .toString();
    }

    @Override
    protected void onSecondStepShown() {
        AuthenticatorDependencies.getAnalytics(getContext()).oneTimeCodeView();
    }
}
