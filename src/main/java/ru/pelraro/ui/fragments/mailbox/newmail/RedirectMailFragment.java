package ru.pelraro.ui.fragments.mailbox.newmail;

import ru.pelraro.logic.cmd.sendmessage.SendMessageType;
import ru.pelraro.logic.share.NewMailParameters;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;

/**
 * The redirect of a letter: the letter goes on as it is, under its own subject, to the recipients
 * written here.
 */
@LogConfig(logTag = "RedirectMailFragment", logLevel = Level.D)
public class RedirectMailFragment extends LinkedMailFragment {

    public static RedirectMailFragment newInstance(NewMailParameters newMailParameters) {
        RedirectMailFragment fragment = new RedirectMailFragment();
        fragment.setArguments(createLinkedArguments(newMailParameters, WayToOpenNewEmail.REDIRECT));
        return fragment;
    }

    @Override
    protected void fillFromLinkedMail() {
        subjectText = getLinkedSubject();
    }

    @Override
    protected HtmlBodyFactory getHtmlBodyFactory() {
        return HtmlBodyFactory.FILLED_WITH_WEBVIEW_MAIL_FRAGMENT_EXISTING_FORWARD;
    }

    @Override
    public SendMessageType getSendMessageType() {
        return SendMessageType.REDIRECT;
    }
}
