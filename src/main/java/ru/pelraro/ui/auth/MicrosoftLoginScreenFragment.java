/*
 * Specializes the mail login screen for Microsoft mail services by mapping Outlook, Hotmail and
 * Live to their direct variants. It accepts only valid addresses whose domain is listed in the
 * microsoft_domains resource. A valid address on any other domain is passed to a generic login
 * screen rather than shown as an error, and credentials are sent as an AUTHENTICATE message typed
 * as Outlook OAuth.
 */
package ru.pelraro.ui.auth;

import android.os.Bundle;
import android.view.View;

import com.my.mail.R;

import java.util.Arrays;

import ru.pelraro.auth.Authenticator;
import ru.pelraro.auth.EmailServiceResources;
import ru.pelraro.auth.LoginActivity;
import ru.pelraro.auth.Message;
import ru.pelraro.auth.util.DomainUtils;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.D, logTag = "MicrosoftLoginScreenFragment")
public class MicrosoftLoginScreenFragment extends MailLoginScreenFragment {
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Hides the options view once the base class has set up the view.
        getOptionsView().setVisibility(View.GONE);
    }

    @Override
    protected EmailServiceResources.MailServiceResources resolveServiceResources(String serviceType) {
        EmailServiceResources.MailServiceResources serviceResources = super.resolveServiceResources(serviceType);
        // Any value other than these three is returned unchanged.
        switch (serviceResources) {
            case OUTLOOK:
                return EmailServiceResources.MailServiceResources.OUTLOOK_DIRECT;
            case HOTMAIL:
                return EmailServiceResources.MailServiceResources.HOTMAIL_DIRECT;
            case LIVE:
                return EmailServiceResources.MailServiceResources.LIVE_DIRECT;
        }
        return serviceResources;
    }

    @Override
    protected boolean checkCredentials() {
        String login = getLoginText();
        return isValidAddress(login) && isMicrosoftDomain(login);
    }

    private boolean isMicrosoftDomain(String login) {
        // Entries are compared with a leading "@" by exact, case-sensitive list lookup, so the
        // resource must store domains in that form.
        String domain = "@" + DomainUtils.getDomain(login);
        return Arrays.asList(getResources().getStringArray(R.array.microsoft_domains)).contains(domain);
    }

    @Override
    protected void showLoginError() {
        // Reached when checkCredentials failed. A valid address here means only the domain was
        // rejected.
        if (isValidAddress(getLoginText())) {
            loginToOtherDomain();
        } else {
            super.showLoginError();
        }
    }

    private boolean isValidAddress(String login) {
        return Authenticator.MailAddressValidator.isValid(login);
    }

    @Override
    protected int getInvalidLoginTextId2() {
        return getServiceResources().getInvalidLoginTextId();
    }

    private void loginToOtherDomain() {
        // Pops this screen, then opens a generic login screen for LOGIN_TO_OTHER_DOMAIN carrying
        // the typed login.
        getFragmentManager().popBackStack();

        LoginActivity activity = (LoginActivity) getActivity();
        MailLoginScreenFragment fragment = new MailLoginScreenFragment();
        Bundle bundle = new Bundle();
        bundle.putString("EMAIL_SERVICE_TYPE", "LOGIN_TO_OTHER_DOMAIN");
        bundle.putString("mailru_accountType", getValidAccountType());
        bundle.putString("add_account_login", login);
        fragment.setArguments(bundle);
        activity.replaceFragmentAnimated(fragment, false);
    }

    @Override
    protected void loginWithCredentials(String login, String password, Authenticator.Type authType, Bundle extraBundle) {
        Bundle bundle = new Bundle();
        bundle.putString("authAccount", login);
        bundle.putString("password", password);
        // The account type is always OUTLOOK_OAUTH, whatever authType the caller passed.
        bundle.putString("mailru_accountType", Authenticator.Type.OUTLOOK_OAUTH.toString());
        bundle.putBundle("extra_bundle", extraBundle);
        Message msg = new Message(Message.Id.AUTHENTICATE, bundle);
        getMessageHandler().onMessageHandle(msg);
    }
}
