package ru.pelraro.ui.fragments.mailbox.newmail;

import android.os.Bundle;
import android.text.TextUtils;

import ru.pelraro.data.cmd.database.SelectMailContent;
import ru.pelraro.data.entities.SendMessagePersistParamsImpl;
import ru.pelraro.logic.content.MessageContentEntityImpl;
import ru.pelraro.logic.header.HeaderInfo;
import ru.pelraro.logic.share.NewMailParameters;
import ru.pelraro.ui.fragments.mailbox.AttachmentsEditorInlineAttachProvider;
import ru.pelraro.ui.fragments.mailbox.MailWebViewClient;

/**
 * A compose screen for a letter sent in the mode of another one (answered, forwarded,
 * redirected): the linked letter named by the parameters' header is loaded first, shown under the
 * new text in the web view, and sent with the new letter as its linked part. Subclasses fill the
 * recipients and subject from it and name the send type and body factory.
 */
public abstract class LinkedMailFragment extends FilledWithWebViewMailFragment {

    protected static Bundle createLinkedArguments(NewMailParameters newMailParameters, WayToOpenNewEmail way) {
        return createArguments(newMailParameters, way,
                SelectMailContent.ContentType.HTML, SelectMailContent.ContentType.PLAIN_TEXT);
    }

    /**
     * The recipients and subject of the new letter, read from the loaded linked letter.
     */
    protected abstract void fillFromLinkedMail();

    @Override
    protected void fillFields() {
        if (mailContent == null) {
            super.fillFields();
            return;
        }
        fillFromLinkedMail();
        NewMailParameters params = getNewMailParameters();
        bodyText = createBodyPlain(getActivity(), params == null ? null : params.getText(), getSenderEmail());
    }

    /**
     * Sending waits for the linked letter, when there is one to load.
     */
    @Override
    protected boolean isFilled() {
        NewMailParameters params = getNewMailParameters();
        return mailContent != null || params == null || params.getHeaderInfo() == null;
    }

    @Override
    protected void onDataLoaded() {
        super.onDataLoaded();
        if (getWebViewState() == WebViewState.DELETED) {
            return;
        }
        setWebViewState(WebViewState.CLOSED);
        loadWebViewBody(getHtmlBodyFactory(), HtmlBodyFactory.BodyPlain.empty(),
                HtmlBodyFactory.AttachMetadata.parse(getAttachMetadata()), getMessageContent());
    }

    @Override
    protected void fillEditableBody() {
        MessageContentEntity content = getMessageContent();
        if (content == null) {
            return;
        }
        String linked = getHtmlBodyFactory().toEditableBody(getContext(), content, getEditHeader(),
                HtmlBodyFactory.AttachMetadata.parse(getAttachMetadata()));
        bodyField.append("\n" + linked);
    }

    @Override
    protected String getAttachMetadata() {
        return mailContent == null ? "" : HtmlBodyFactory.HeaderFactory.INSTANCE.createAttachInfo(getContext(), mailContent);
    }

    @Override
    protected boolean hasInlineAttaches() {
        return mailContent != null && mailContent.hasInlineAttaches();
    }

    @Override
    protected MessageContentEntity getMessageContent() {
        if (mailContent == null) {
            return null;
        }
        return new MessageContentEntityImpl(mailContent.getFromFull(), mailContent.getFrom(), mailContent.getTo(),
                mailContent.getCC(), null, mailContent.getSubject(), mailContent.getId(), mailContent.getBodyHTML(),
                mailContent.getBodyPlain(), mailContent.getFullDate(), mailContent.hasInlineAttaches());
    }

    @Override
    protected MailWebViewClient.InlineAttachProvider createInlineAttachProvider() {
        return new AttachmentsEditorInlineAttachProvider(getAttachmentsEditor());
    }

    /**
     * The new text followed, while the linked letter is not moved into the body, by the linked
     * letter as the factory quotes it.
     */
    @Override
    public String getBodyHtml(HtmlBodyFactory.BodyPlain plainBody) {
        MessageContentEntity content = getMessageContent();
        return getHtmlBodyFactory().getBodyHtml(getContext(), plainBody, getSenderEmail(), getLocale(),
                content == null ? MessageContentEntityImpl.empty() : content,
                HtmlBodyFactory.AttachMetadata.parse(getAttachMetadata()),
                content != null && getWebViewState() != WebViewState.DELETED);
    }

    @Override
    protected void fillPersistParams(SendMessagePersistParamsImpl params) {
        super.fillPersistParams(params);
        MessageContentEntity content = getMessageContent();
        if (content != null) {
            params.setLinkedFromFull(content.getFromFull());
            params.setLinkedFrom(content.getFrom());
            params.setLinkedTo(content.getTo());
            params.setLinkedCc(content.getCC());
            params.setLinkedSubject(content.getSubject());
            params.setLinkedDate(content.getFullDate());
            params.setLinkedHtmlBody(content.getBodyHTML());
            params.setLinkedHtmlBodyPlain(content.getBodyPlain());
            params.setLinkedAttachMetadata(getAttachMetadata());
            params.setHasInlineAttaches(hasInlineAttaches());
        }
    }

    /**
     * The id of the linked letter, from the parameters' header.
     */
    @Override
    protected String getSendingMessageId() {
        NewMailParameters params = getNewMailParameters();
        HeaderInfo header = params == null ? null : params.getHeaderInfo();
        return header == null ? null : header.getMailMessageId();
    }

    protected String getLinkedSubject() {
        return mailContent == null || TextUtils.isEmpty(mailContent.getSubject()) ? "" : mailContent.getSubject();
    }
}
