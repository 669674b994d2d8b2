/*
 * Maps one attachment row of mails_attachments through OrmLite, linked to its MailMessageContent,
 * and offers it to the UI as AttachInformation and AttachableEntity. The five-argument constructor
 * fills the part id, name, content type, length and URI, and the disposition keeps its ATTACHMENT
 * default. Both size getters return the content length, and calcTotalAttachesSize adds sizes over
 * any mix of attachment kinds.
 */
package ru.pelraro.data.entities;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.Collection;

import ru.pelraro.logic.content.AttachInformation;
import ru.pelraro.ui.fragments.adapter.AttachableEntity;

/**
 * A file attached to a letter, as the letter's content lists it. Inline pictures of the body are
 * attachments too, told apart by their disposition.
 */
@DatabaseTable(tableName = Attach.TABLE_NAME)
public class Attach implements Serializable, AttachInformation, AttachableEntity {

    public static final String TABLE_NAME = "mails_attachments";

    private static final long serialVersionUID = -4467310385290575931L;

    public enum Disposition {
        ATTACHMENT, INLINE
    }

    @DatabaseField(columnName = "id", generatedId = true)
    private int mGeneratedId;
    /**
     * No column name is given, so OrmLite names the column after the field with an _id suffix;
     * renaming the field renames the column.
     */
    @DatabaseField(foreign = true)
    private MailMessageContent mMessageContent;
    @DatabaseField(columnName = "part_id")
    private String mPartId;
    @DatabaseField(columnName = "name")
    private String mFullName;
    @DatabaseField(columnName = "content_type")
    private String mContentType;
    @DatabaseField(columnName = "original_body_len")
    private long mOriginalBodyLength;
    @DatabaseField(columnName = "content_length")
    private long mContentLength;
    @DatabaseField(columnName = "disposition", dataType = DataType.ENUM_STRING)
    private Disposition mDisposition = Disposition.ATTACHMENT;
    @DatabaseField(columnName = "uri")
    private String mUri;
    @DatabaseField(columnName = "thumbnail_html")
    private String mThumbnailHtml;

    public Attach() {
    }

    /**
     * An attached file of a letter as the server describes it (MailMessageContentRequest).
     */
    public Attach(String partId, String fullName, String contentType, long contentLength, String uri) {
        mPartId = partId;
        mFullName = fullName;
        mContentType = contentType;
        mContentLength = contentLength;
        mUri = uri;
    }

    /**
     * The size of all the attachments together, in bytes.
     */
    public static long calcTotalAttachesSize(Collection<? extends AttachInformation> attaches) {
        // Adds each item's getFileSizeInBytes. For example, sizes 1,200 and 3,800 give 5,000. An
        // empty collection gives 0, a null one throws, and the long sum is not checked for
        // overflow.
        long size = 0;
        for (AttachInformation attach : attaches) {
            size += attach.getFileSizeInBytes();
        }
        return size;
    }

    /**
     * Boxes the generated id: 0 before the row is inserted, never null.
     */
    public Integer getGeneratedId() {
        return mGeneratedId;
    }

    public MailMessageContent getMessageContent() {
        return mMessageContent;
    }

    public void setMessageContent(MailMessageContent messageContent) {
        mMessageContent = messageContent;
    }

    public String getPartId() {
        return mPartId;
    }

    public String getFullName() {
        return mFullName;
    }

    public String getContentType() {
        return mContentType;
    }

    public long getContentLength() {
        return mContentLength;
    }

    /**
     * Returns the same value as getContentLength, because for this type the file size is the
     * content length.
     */
    public long getFileSizeInBytes() {
        return mContentLength;
    }

    public Disposition getDisposition() {
        return mDisposition;
    }

    public String getUri() {
        return mUri;
    }

    /**
     * A stored attachment of a received letter does not change.
     */
    public boolean isUnstableData() {
        return false;
    }

    public String getThumbnailHtml() {
        return mThumbnailHtml;
    }
}
