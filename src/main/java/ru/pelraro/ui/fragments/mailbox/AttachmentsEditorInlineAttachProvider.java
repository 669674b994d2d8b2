package ru.pelraro.ui.fragments.mailbox;

import java.util.List;

import ru.pelraro.logic.content.MailAttacheEntry;
import ru.pelraro.ui.fragments.adapter.AttachmentsEditor;

/**
 * The inline attachments of a letter being written: the attachments of its editor.
 */
public class AttachmentsEditorInlineAttachProvider implements MailWebViewClient.InlineAttachProvider {

    private final AttachmentsEditor editor;

    public AttachmentsEditorInlineAttachProvider(AttachmentsEditor editor) {
        this.editor = editor;
    }

    @Override
    public List<MailAttacheEntry> getInlineAttaches() {
        return editor.getAttachments();
    }
}
