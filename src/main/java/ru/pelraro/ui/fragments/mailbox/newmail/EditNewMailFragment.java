package ru.pelraro.ui.fragments.mailbox.newmail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.my.mail.R;

import java.util.Date;

import ru.pelraro.data.entities.AttachPersistInfo;
import ru.pelraro.data.entities.SendMessagePersistParamsImpl;
import ru.pelraro.logic.cmd.sendmessage.SendMessageType;
import ru.pelraro.logic.content.AccessCallBackHolder;
import ru.pelraro.logic.content.AccessibilityException;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.FragmentAccessEvent;
import ru.pelraro.logic.content.MessageContentEntityImpl;
import ru.pelraro.logic.navigation.Navigator;
import ru.pelraro.serverapi.MailCommandStatus;
import ru.pelraro.ui.fragments.mailbox.AttachmentsEditorInlineAttachProvider;
import ru.pelraro.ui.fragments.mailbox.MailWebViewClient;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.util.reporter.AppReporter;
import ru.pelraro.utils.Locator;
import ru.pelraro.utils.rfc822.Rfc822Tokenizer;

@LogConfig(logTag = "EditNewMailFragment", logLevel = Level.D)
public class EditNewMailFragment extends FilledWithWebViewMailFragment {

    private SendMessagePersistParamsImpl persistParams;
    private HtmlBodyFactory htmlBodyFactory;
    private MessageContentEntity messageContent;
    /**
     * Starts as EMPTY and becomes FILLED once the persisted params are applied. It survives
     * recreation, so fields are not copied from the params a second time.
     */
    private State state = State.EMPTY;

    public static EditNewMailFragment newInstance(Bundle bundle) {
        EditNewMailFragment resultFragment = new EditNewMailFragment();

        resultFragment.setArguments(bundle);

        return resultFragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // Restores the value written in onSaveInstanceState under the same key.
            state = (State) savedInstanceState.getSerializable("current_state");
        }
    }

    @Override
    protected String getAccountLogin() {
        // Null when the "account" argument is absent; the value is logged in either case.
        String logintStringNullable = getArguments().getString("account");
        Log.getLog(EditNewMailFragment.class).d("EmptyLogin login at edit fragment is " + logintStringNullable);
        return logintStringNullable;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("current_state", state);
    }

    @Override
    protected void loadSendParams(Bundle savedInstanceState) {
        // Loads at most once. Nothing happens without an id argument or when params are already
        // held. The result arrives in onPersistParamsLoaded, or in openMessagesFolder when the
        // record is not found.
        if (getArguments().containsKey("send_mail_persist_params_id") && (persistParams == null)) {
            long id = getPersistParamsId();
            getAccessProcessor().process(new GetSendMailPersistParams(this, id));
        }
    }

    private long getPersistParamsId() {
        return getArguments().getLong("send_mail_persist_params_id");
    }


    @Override
    protected boolean isFilled() {
        return state == State.FILLED;
    }

    @Override
    protected WebViewState getInitialWebViewState() {
        return WebViewState.EMPTY_CONTENT;
    }

    @Override
    protected void fillEditableBody() {
        // Requires persistParams to be loaded. The stored metadata uses "<br>" for line breaks,
        // and these become "\n" before parsing. Null metadata throws IllegalStateException.
        String metaData = persistParams.getLinkedAttachMetadata();
        if (metaData != null) {
            HtmlBodyFactory.AttachMetadata data = HtmlBodyFactory.AttachMetadata.parse(metaData.replace("<br>", "\n"));
            bodyField.setText(htmlBodyFactory.toEditableBody(getContext(),
                    getMessageContent(),
                    getEditHeader(),
                    data));
        } else {
            throw new IllegalStateException("Attempt to edit mail with null attach data");
        }

    }

    @Override
    protected void fillFields() {
        // Copies from the params only on the first fill; once the state is FILLED (also after a
        // restore), current field contents are kept.
        if (state == State.EMPTY && persistParams != null) {
            toTokens = Rfc822Tokenizer.tokenize(persistParams.getTo());
            ccTokens = Rfc822Tokenizer.tokenize(persistParams.getCc());
            bccTokens = Rfc822Tokenizer.tokenize(persistParams.getBcc());
            bodyText = persistParams.getMessageBodyPlain();
            subjectText = persistParams.getSubject();
            setSendDate(getStoredSendDate());
            setAttachments(persistParams.createAttachmentsEditor().getState());
        }
    }

    private Date getStoredSendDate() {
        final long sendDate = persistParams.getSendDate();
        // The stored date is in seconds, and zero or a negative value means no send date. For
        // example, 1000 becomes new Date(1000000) in milliseconds.
        return sendDate > 0 ? new Date(sendDate * 1000L) : null;
    }

    @Override
    public boolean isEmptyMail() {
        // Empty means no attachments, no typed recipients, a blank subject, and a body unchanged
        // from the initial body.
        return !getAttachmentsEditor().hasAttachments() && TextUtils.isEmpty(toField.getAddresses())
                && TextUtils.isEmpty(copyField.getAddresses())
                && TextUtils.isEmpty(blindCopyField.getAddresses())
                && bodyField.getText().toString().equals(getInitialBody())
                && subjectField.getText().length() == 0;
    }

    @Override
    protected void onParamsLoaded() {
        super.onParamsLoaded();
        // Only an INVALID_SEND_DATE status triggers onInvalidSendDate; other stored error statuses
        // are ignored here.
        if (persistParams.getErrorStatusId() != null && getErrorStatus() == MailCommandStatus.SimpleErrorStatusFactory.INVALID_SEND_DATE) {
            onInvalidSendDate();
        }
        updateWebViewState();
        // isFilled turns true only after the web view state has been updated.
        state = State.FILLED;
        getActivity().invalidateOptionsMenu();
    }

    private void updateWebViewState() {
        // Only existing forward or reply factories keep the web view: an EMPTY_CONTENT view
        // becomes CLOSED and the body is reloaded from the stored metadata. Every other factory
        // deletes the web view and loads nothing.
        if (htmlBodyFactory == HtmlBodyFactory.FILLED_WITH_WEBVIEW_MAIL_FRAGMENT_EXISTING_FORWARD ||
                htmlBodyFactory == HtmlBodyFactory.FILLED_WITH_WEBVIEW_MAIL_FRAGMENT_EXISTING_REPLY) {
            if (getWebViewState() == WebViewState.EMPTY_CONTENT) {
                setWebViewState(WebViewState.CLOSED);
            }
        } else {
            setWebViewState(WebViewState.DELETED);
            return;
        }
        HtmlBodyFactory.AttachMetadata metadata = HtmlBodyFactory.AttachMetadata.parse(persistParams.getLinkedAttachMetadata());
        loadWebViewBody(htmlBodyFactory, HtmlBodyFactory.BodyPlain.empty(), metadata, getMessageContent());
    }

    @Override
    protected String getAttachMetadata() {
        return persistParams.getLinkedAttachMetadata();
    }

    @Override
    protected boolean hasInlineAttaches() {
        return persistParams.isHasInlineAttaches();
    }

    @Override
    protected MessageContentEntity getMessageContent() {
        return messageContent;
    }

    private void initHtmlBodyFactory() {
        htmlBodyFactory = HtmlBodyFactory.get(persistParams.getHtmlBodyFactory());
    }

    private void initMessageContent() {
        messageContent = MessageContentEntityImpl.fromSendMessageParams(persistParams);
    }

    @Override
    protected HtmlBodyFactory getHtmlBodyFactory() {
        return HtmlBodyFactory.get(persistParams.getHtmlBodyFactory());
    }

    @Override
    protected MailWebViewClient.InlineAttachProvider createInlineAttachProvider() {
        return new AttachmentsEditorInlineAttachProvider(getAttachmentsEditor());
    }

    private MailCommandStatus.SimpleErrorStatusFactory getErrorStatus() {
        return MailCommandStatus.SimpleErrorStatusFactory.get(persistParams.getErrorStatusId());
    }

    @Override
    public String buildBodyHtml(HtmlBodyFactory.BodyPlain bodyPlain) {
        Context ctx = getContext().getApplicationContext();
        return getBodyFactory().getBodyHtml(
                ctx,
                bodyPlain,
                getSignature(),
                getQuoteHeader(),
                getMessageContent(),
                HtmlBodyFactory.AttachMetadata.parse(getAttachMetadata()), true);
    }

    @Override
    protected void setBodyText(String method) {
        bodyField.setText(method);
    }

    @Override
    protected void sendPersistParams(SendMessagePersistParamsImpl params, DataManager.Callback<DataManager.SendMessageListener> callback) {
        // Sends as an edit of the stored record whose id came in the arguments.
        dataManager.resendMessage(getPersistParamsId(), params, callback);
    }

    private void openMessagesFolder() {
        // Once params are cleared, getSendMessageType and getSendingMessageId fall back to the
        // base class.
        persistParams = null;
        String accountLogin = getArguments().getString("account");
        // Without an account login nothing is shown or opened, and the fragment stays on screen.
        if (!TextUtils.isEmpty(accountLogin)) {
            showMessage(R.string.message_sent);
            final Intent intent = Locator.from(getContext()).locate(Navigator.class).
                    intentFromResource(R.string.action_open_messages_folder);
            intent.putExtra("account", accountLogin);
            intent.putExtra("folder_id", 500000L);
            // CLEAR_TOP with NEW_TASK brings the folder screen to the top of its task, and this
            // activity then finishes.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            getActivity().finish();
        }
    }

    /**
     * Order matters here. Scaling is reset and the factory and message content are built before
     * onParamsLoaded, because updateWebViewState reads them. A state still EMPTY (a first load
     * rather than a restore) shows the cancelled-sending message.
     */
    private void onPersistParamsLoaded(SendMessagePersistParamsImpl params) {
        persistParams = params;
        resetAttachScaling();
        initHtmlBodyFactory();
        initMessageContent();
        if (state == State.EMPTY) {
            showMessage(R.string.send_message_was_cancelled);
        }
        onParamsLoaded();
    }

    private void showMessage(int resId) {
        final AppReporter reporter = AppReporter.getInstance(getContext());
        reporter.createBuilder()
                .setMessage(resId)
                .setFragment(this)
                .show();
    }

    private void resetAttachScaling() {
        // A scale factor of 1 and a scaled size of 0 return every attachment to its unscaled form.
        for (AttachPersistInfo info : persistParams.getAttachInfos()) {
            info.setScaleFactor(1);
            info.setScaledSize(0);
        }

    }

    @Override
    public SendMessageType getSendMessageType() {
        // Uses the base value until params load, or after openMessagesFolder clears them.
        if (persistParams != null) {
            return persistParams.getSendMessageType();
        } else {
            return super.getSendMessageType();
        }
    }

    @Override
    protected String getSendingMessageId() {
        if (persistParams != null) {
            return persistParams.getSendingModeMessageId();
        } else {
            return super.getSendingMessageId();
        }
    }

    /**
     * Fetches persisted send params by id. When found, the result goes to onPersistParamsLoaded;
     * when not found, it goes to openMessagesFolder.
     */
    private static class GetSendMailPersistParams extends FragmentAccessEvent<EditNewMailFragment,
            DataManager.GetSendMessagePersistParamListener> {

        private long mPersistParamsId;

        GetSendMailPersistParams(EditNewMailFragment fragment, long persistParamsId) {
            super(fragment);
            mPersistParamsId = persistParamsId;
        }

        @Override
        protected DataManager.GetSendMessagePersistParamListener getCallHandler(final EditNewMailFragment fragment) {
            return new DataManager.GetSendMessagePersistParamListener() {
                @Override
                public void onLoaded(SendMessagePersistParamsImpl persistParams) {
                    fragment.onPersistParamsLoaded(persistParams);
                }

                @Override
                public void onNotFound() {
                    fragment.openMessagesFolder();
                }
            };
        }

        @Override
        public void access(AccessCallBackHolder holder) throws AccessibilityException {
            // getDataManagerOrThrow can throw AccessibilityException, which propagates from here.
            getDataManagerOrThrow().getSendMessagePersistParams(mPersistParamsId, this);
        }
    }

    private enum State {
        FILLED,
        EMPTY
    }

}
