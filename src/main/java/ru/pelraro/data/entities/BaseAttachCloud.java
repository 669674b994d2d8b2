/*
 * Declares the mapped columns shared by cloud file attachments, which link to a letter's content
 * by foreign key, and exposes them through the attachment interfaces. Subclasses inherit these
 * mapped fields, so a change here changes every subclass's table.
 */
package ru.pelraro.data.entities;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

import ru.pelraro.logic.content.AttachInformation;
import ru.pelraro.ui.fragments.adapter.AttachableEntity;

/**
 * The columns and reading of a cloud file that the letter shares; each kind of cloud has its own
 * table (see the subclasses).
 */
public abstract class BaseAttachCloud implements Serializable, AttachInformation, AttachableEntity {

    private static final long serialVersionUID = 768458661L;

    @DatabaseField(columnName = "id", generatedId = true)
    private int mGeneratedId;
    @DatabaseField(columnName = "messageContent", foreign = true)
    private MailMessageContent messageContent;
    @DatabaseField(columnName = "name")
    private String mFullName;
    @DatabaseField(columnName = "content_type")
    private String mContentType;
    @DatabaseField(columnName = "size")
    private long mFileSizeInBytes;
    @DatabaseField(columnName = "url")
    private String mUrl;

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
     * The content length and the file size are one stored value.
     */
    public long getContentLength() {
        return mFileSizeInBytes;
    }

    /**
     * The URI that the attachment interfaces read is the stored url, the same value getUrl
     * returns.
     */
    public String getUri() {
        return mUrl;
    }

    /**
     * Returns false for every cloud attachment.
     */
    public boolean isUnstableData() {
        return false;
    }

    public String getUrl() {
        return mUrl;
    }
}
