package ru.pelraro.ui.fragments.mailbox.newmail;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;

import com.my.mail.R;

import ru.pelraro.data.cmd.database.SelectMailContent;
import ru.pelraro.data.cmd.server.RequestInitiator;
import ru.pelraro.data.entities.MailMessageContent;
import ru.pelraro.logic.content.AccessCallBackHolder;
import ru.pelraro.logic.content.AccessibilityException;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.FragmentAccessEvent;
import ru.pelraro.logic.header.HeaderInfo;
import ru.pelraro.logic.share.NewMailParameters;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.utils.rfc822.Rfc822Token;
import ru.pelraro.utils.rfc822.Rfc822Tokenizer;

/**
 * A compose screen that starts filled: from the NewMailParameters in its arguments (the letter
 * answered, the address written to, the text and the attachments) or, when content types are
 * given, from the content of the letter named by the parameters' header, loaded first. The fields
 * are filled once; a screen restored from saved state keeps what its views hold.
 */
@LogConfig(logTag = "FilledMailFragment", logLevel = Level.D)
public class FilledMailFragment extends NewMailFragment {

    private static final Log LOG = Log.getLog(FilledMailFragment.class);

    private static final String ARG_NEW_MAIL_PARAMS = "new_mail_params";
    private static final String ARG_CONTENT_TYPES = "content_types";

    protected MailMessageContent mailContent;
    protected Rfc822Token[] toTokens;
    protected Rfc822Token[] ccTokens;
    protected Rfc822Token[] bccTokens;
    protected String subjectText;
    protected String bodyText;
    private boolean restored;

    public static FilledMailFragment newInstance(NewMailParameters newMailParameters, WayToOpenNewEmail way) {
        FilledMailFragment fragment = new FilledMailFragment();
        fragment.setArguments(createArguments(newMailParameters, way));
        return fragment;
    }

    /**
     * The content types, when any are given, ask for the letter of the parameters' header to be
     * loaded; its body is taken from the first of these types that it has.
     */
    protected static Bundle createArguments(NewMailParameters newMailParameters, WayToOpenNewEmail way,
                                            SelectMailContent.ContentType... contentTypes) {
        Bundle arguments = new Bundle();
        putOpenedFrom(arguments, way);
        arguments.putSerializable(ARG_NEW_MAIL_PARAMS, newMailParameters);
        arguments.putSerializable(ARG_CONTENT_TYPES, contentTypes);
        return arguments;
    }

    /**
     * The given text followed by the signature of the account, as a new letter's body is built.
     */
    public static String createBodyPlain(Context context, String text, String login) {
        return (text == null ? "" : text) + buildDefaultBody(context, login);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        restored = savedInstanceState != null;
        loadSendParams(savedInstanceState);
    }

    /**
     * Loads the letter when content types were given, else takes the parameters at once.
     */
    protected void loadSendParams(Bundle savedInstanceState) {
        NewMailParameters params = getNewMailParameters();
        SelectMailContent.ContentType[] contentTypes = getContentTypes();
        if (contentTypes.length > 0 && params != null && params.getHeaderInfo() != null) {
            getAccessProcessor().process(new LoadMailContentEvent(this, params.getHeaderInfo(), contentTypes));
        } else {
            onParamsLoaded();
        }
    }

    protected NewMailParameters getNewMailParameters() {
        Bundle arguments = getArguments();
        return arguments == null ? null : (NewMailParameters) arguments.getSerializable(ARG_NEW_MAIL_PARAMS);
    }

    private SelectMailContent.ContentType[] getContentTypes() {
        Bundle arguments = getArguments();
        Object types = arguments == null ? null : arguments.getSerializable(ARG_CONTENT_TYPES);
        return types instanceof SelectMailContent.ContentType[]
                ? (SelectMailContent.ContentType[]) types
                : new SelectMailContent.ContentType[0];
    }

    /**
     * The data to fill from is in place: the fields are filled and shown, unless the screen was
     * restored with its own field contents.
     */
    protected void onParamsLoaded() {
        if (!restored) {
            fillFields();
            updateViews();
        }
        if (getActivity() != null) {
            getActivity().invalidateOptionsMenu();
        }
    }

    protected void onDataLoaded() {
        onParamsLoaded();
    }

    private void onMailContentLoaded(MailMessageContent content) {
        mailContent = content;
        onDataLoaded();
    }

    /**
     * Reads the recipients, subject and body to show: from the loaded letter when there is one,
     * else from the parameters, whose text gets the account's signature.
     */
    protected void fillFields() {
        if (mailContent != null) {
            toTokens = Rfc822Tokenizer.tokenize(mailContent.getTo());
            ccTokens = Rfc822Tokenizer.tokenize(mailContent.getCC());
            subjectText = mailContent.getSubject();
            bodyText = getContentBody();
        } else {
            NewMailParameters params = getNewMailParameters();
            if (params != null) {
                HeaderInfo to = params.getTo();
                if (to != null) {
                    toTokens = Rfc822Tokenizer.tokenize(to.getFrom());
                }
                bodyText = createBodyPlain(getActivity(), params.getText(), getSenderEmail());
                if (!params.getAttachments().isEmpty()) {
                    showAttachments(params.getAttachments());
                }
            }
        }
    }

    /**
     * The body of the first requested content type that the letter has; an HTML body goes
     * through normalizeBody.
     */
    private String getContentBody() {
        for (SelectMailContent.ContentType type : getContentTypes()) {
            if (type == SelectMailContent.ContentType.HTML && !TextUtils.isEmpty(mailContent.getBodyHTML())) {
                return normalizeBody(mailContent.getBodyHTML());
            }
            if (type == SelectMailContent.ContentType.PLAIN_TEXT && !TextUtils.isEmpty(mailContent.getBodyPlain())) {
                return mailContent.getBodyPlain();
            }
        }
        return mailContent.getBodyPlain();
    }

    /**
     * An HTML body as the plain text that the body field edits.
     */
    protected String normalizeBody(String html) {
        return html == null ? null : Html.fromHtml(html).toString();
    }

    protected void updateViews() {
        updateRecipientViews();
        if (subjectText != null) {
            subjectField.setText(subjectText);
        }
        if (bodyText != null) {
            setBodyText(bodyText);
        }
    }

    /**
     * Shows the recipients read so far; a field with recipients read is replaced, not added to.
     */
    protected void updateRecipientViews() {
        showTokens(toTokens, toField);
        showTokens(ccTokens, copyField);
        showTokens(bccTokens, blindCopyField);
    }

    private void showTokens(Rfc822Token[] tokens, CompoundLetterView field) {
        if (tokens != null && field != null) {
            field.clearBubbles();
            addTokensToView(tokens, field);
        }
    }

    protected void setBodyText(String text) {
        bodyField.setText(text);
    }

    /**
     * Whether the data to fill from is in place; the send action waits for it.
     */
    protected boolean isFilled() {
        return true;
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        MenuItem send = menu.findItem(R.id.toolbar_action_send);
        if (send != null) {
            send.setEnabled(isFilled());
        }
    }

    protected boolean hasRecipients() {
        return !TextUtils.isEmpty(toField.getAddresses())
                || !TextUtils.isEmpty(copyField.getAddresses())
                || !TextUtils.isEmpty(blindCopyField.getAddresses());
    }

    public boolean isEmptyMail() {
        return isEmptyMessage();
    }

    /**
     * The body the screen started with, against which an untouched letter is told apart.
     */
    protected String getInitialBody() {
        return getDefaultBody();
    }

    /**
     * The id of the letter this one is sent in the mode of (answered, forwarded, edited); none for
     * a letter filled from parameters alone.
     */
    protected String getSendingMessageId() {
        return null;
    }

    @Override
    protected String getSendingModeMessageId() {
        return getSendingMessageId();
    }

    protected String getAccountLogin() {
        return getSenderEmail();
    }

    /**
     * Loads the content of the letter named by a header, in the given content types.
     */
    private static class LoadMailContentEvent extends FragmentAccessEvent<FilledMailFragment, DataManager.GetMailMessageListener> {

        private static final long serialVersionUID = 2951795314412067213L;

        private final HeaderInfo headerInfo;
        private final SelectMailContent.ContentType[] contentTypes;

        LoadMailContentEvent(FilledMailFragment fragment, HeaderInfo headerInfo, SelectMailContent.ContentType[] contentTypes) {
            super(fragment);
            this.headerInfo = headerInfo;
            this.contentTypes = contentTypes;
        }

        @Override
        protected DataManager.GetMailMessageListener getCallHandler(final FilledMailFragment fragment) {
            return new DataManager.GetMailMessageListener() {
                @Override
                public void onLoadingError() {
                    LOG.w("Failed to load the letter to fill from");
                }

                @Override
                public void onMessageLoaded(MailMessageContent content) {
                    fragment.onMailContentLoaded(content);
                }

                @Override
                public void onMessageNotFound() {
                    LOG.w("The letter to fill from is not found");
                }
            };
        }

        @Override
        public void access(AccessCallBackHolder holder) throws AccessibilityException {
            getDataManagerOrThrow().requestMessage(holder, headerInfo, this, RequestInitiator.STANDARD, contentTypes);
        }
    }
}
