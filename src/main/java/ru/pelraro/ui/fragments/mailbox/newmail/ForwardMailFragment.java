package ru.pelraro.ui.fragments.mailbox.newmail;

import ru.pelraro.logic.cmd.sendmessage.SendMessageType;
import ru.pelraro.logic.share.NewMailParameters;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;

/**
 * The forward of a letter: no recipients yet, the letter's subject with "Fwd: ", and the letter
 * with its header and attachment list below the new text.
 */
@LogConfig(logTag = "ForwardMailFragment", logLevel = Level.D)
public class ForwardMailFragment extends LinkedMailFragment {

    private static final String FORWARD_PREFIX = "Fwd: ";

    public static ForwardMailFragment newInstance(NewMailParameters newMailParameters) {
        ForwardMailFragment fragment = new ForwardMailFragment();
        fragment.setArguments(createLinkedArguments(newMailParameters, WayToOpenNewEmail.FORWARD));
        return fragment;
    }

    @Override
    protected void fillFromLinkedMail() {
        String subject = getLinkedSubject();
        subjectText = subject.regionMatches(true, 0, FORWARD_PREFIX.trim(), 0, FORWARD_PREFIX.trim().length())
                ? subject : FORWARD_PREFIX + subject;
    }

    @Override
    protected HtmlBodyFactory getHtmlBodyFactory() {
        return HtmlBodyFactory.FILLED_WITH_WEBVIEW_MAIL_FRAGMENT_EXISTING_FORWARD;
    }

    @Override
    public SendMessageType getSendMessageType() {
        return SendMessageType.FORWARD;
    }
}
