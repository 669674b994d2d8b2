package ru.pelraro.data.entities;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

import ru.pelraro.logic.content.AttachInformation;
import ru.pelraro.ui.fragments.adapter.AttachableEntity;

/**
 * A file of the cloud stock that the letter shares.
 */
@DatabaseTable(tableName = "attach_cloud_stock")
public class AttachCloudStock implements Serializable, AttachInformation, AttachableEntity {

    private static final long serialVersionUID = 816175778L;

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

    public AttachCloudStock() {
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

    public long getContentLength() {
        return mFileSizeInBytes;
    }

    public String getUri() {
        return mUrl;
    }

    public boolean isUnstableData() {
        return false;
    }

    public String getUrl() {
        return mUrl;
    }
}
