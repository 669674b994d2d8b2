/*
 * Composes a message from a saved draft. The fragment counts as filled once the draft content
 * (mailContent) is loaded. After the parent fills the other fields, it fills bcc from that
 * content. It sends as a DRAFT under the loaded content's id and passes the HTML body through
 * normalizeBody unchanged.
 */
package ru.pelraro.ui.fragments.mailbox.newmail;

import android.text.SpannableStringBuilder;
import android.widget.TextView;

import ru.pelraro.data.cmd.database.SelectMailContent;
import ru.pelraro.logic.cmd.sendmessage.SendMessageType;
import ru.pelraro.logic.share.NewMailParameters;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.utils.NetworkUtils;
import ru.pelraro.utils.rfc822.Rfc822Token;
import ru.pelraro.utils.rfc822.Rfc822Tokenizer;

@LogConfig(logTag = "DraftMailFragment", logLevel = Level.D)
public class DraftMailFragment extends FilledMailFragment {

    public static DraftMailFragment newInstance(NewMailParameters newMailParameters) {
        DraftMailFragment resultFragment = new DraftMailFragment();

        resultFragment.setArguments(createArguments(newMailParameters, WayToOpenNewEmail.DRAFT,
                SelectMailContent.ContentType.HTML, SelectMailContent.ContentType.PLAIN_TEXT));

        return resultFragment;
    }


    /**
     * Reports the mail as empty whenever the network is unavailable or the draft content isn't
     * loaded yet; only when both are present does the parent's check decide.
     */
    @Override
    public boolean isEmptyMail() {
        if (NetworkUtils.isNetworkAvailable(getActivity()) && mailContent != null) {
            return super.isEmptyMail();
        } else {
            return true;
        }
    }

    @Override
    protected boolean isFilled() {
        return mailContent != null;
    }

    @Override
    protected void setBodyText(String method) {
        // A body starting with "--\n" gets two blank lines in front of it. The result then starts
        // with "\n\n", so a later call does not add them again.
        if (bodyText != null && bodyText.startsWith("--\n"))
            bodyText = "\n\n" + bodyText;
        String body = bodyText;
        bodyField.setText(new SpannableStringBuilder(body), TextView.BufferType.SPANNABLE);
    }

    @Override
    protected void fillFields() {
        super.fillFields();
        // Bcc is tokenized from the loaded content only after the parent fill, and the recipient
        // views are then refreshed so they show it.
        bccTokens = getBccTokens();
        updateRecipientViews();
    }

    @Override
    protected boolean hasRecipients() {
        return super.hasRecipients();
    }

    @Override
    public SendMessageType getSendMessageType() {
        return SendMessageType.DRAFT;
    }

    @Override
    protected String getSendingMessageId() {
        // Needs mailContent to be loaded, which is the same condition isFilled reports.
        return mailContent.getId();
    }

    @Override
    protected void onDataLoaded() {
        super.onDataLoaded();
        updateViews();
    }

    private Rfc822Token[] getBccTokens() {
        return Rfc822Tokenizer.tokenize(mailContent.getBcc());
    }

    @Override
    protected String normalizeBody(String html) {
        return html;
    }
}
