/*
 * Maps one row of attachlinks through OrmLite: a file held in the file storage, described by name,
 * content type, size, file id and URL, and tied to a MailMessageContent. It offers the same
 * AttachInformation view as Attach: getUri returns the URL and both size getters return the stored
 * size.
 */
package ru.pelraro.data.entities;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

import ru.pelraro.logic.content.AttachInformation;
import ru.pelraro.ui.fragments.adapter.AttachableEntity;

/**
 * A file the letter links to on the file storage instead of carrying it.
 */
@DatabaseTable(tableName = "attachlinks")
public class AttachLink implements Serializable, AttachInformation, AttachableEntity {

    private static final long serialVersionUID = 963726574L;

    @DatabaseField(columnName = "id", generatedId = true)
    private int mGeneratedId;
    /**
     * Unlike the other fields, this one has no m prefix; OrmLite builds the column name from it,
     * so renaming it changes the column. The constructor leaves it null, so setMessageContent has
     * to run before storing for the link to belong to a letter.
     */
    @DatabaseField(foreign = true)
    private MailMessageContent messageContent;
    @DatabaseField(columnName = "name")
    private String mFullName;
    @DatabaseField(columnName = "content_type")
    private String mContentType;
    @DatabaseField(columnName = "size")
    private long mFileSizeInBytes;
    @DatabaseField(columnName = "file_id")
    private String mFileId;
    @DatabaseField(columnName = "url")
    private String mUrl;

    public AttachLink() {
    }

    public AttachLink(String fullName, String contentType, long fileSizeInBytes, String fileId, String url) {
        mFullName = fullName;
        mContentType = contentType;
        mFileSizeInBytes = fileSizeInBytes;
        mFileId = fileId;
        mUrl = url;
    }

    public void setMessageContent(MailMessageContent messageContent) {
        this.messageContent = messageContent;
    }

    public Integer getGeneratedId() {
        return mGeneratedId;
    }

    public String getFullName() {
        return mFullName;
    }

    public String getContentType() {
        return mContentType;
    }

    public long getFileSizeInBytes() {
        return mFileSizeInBytes;
    }

    /**
     * Returns the stored size, the same value as getFileSizeInBytes.
     */
    public long getContentLength() {
        return mFileSizeInBytes;
    }

    public String getUri() {
        return mUrl;
    }

    /**
     * Returns false, as Attach does.
     */
    public boolean isUnstableData() {
        return false;
    }

    public String getFileId() {
        return mFileId;
    }
}
