package ru.pelraro.logic.content;

import java.io.Serializable;

import ru.pelraro.ui.fragments.adapter.AttachableEntity;

/**
 * A file attached to a letter being written: its name, type and size, where it is read from (a
 * content uri or a file path) and whether it goes with the letter or through the cloud.
 */
public abstract class MailAttacheEntry implements Serializable, AttachInformation, AttachableEntity {

    private static final long serialVersionUID = 8803916283545103468L;

    private final long fileSizeInBytes;
    private final String fullName;
    private final String contentType;
    private final String uri;
    private final String filePath;
    private UploadType uploadType = UploadType.DEFAULT;

    protected MailAttacheEntry(long fileSizeInBytes, String fullName, String contentType, String uri, String filePath) {
        this.fileSizeInBytes = fileSizeInBytes;
        this.fullName = fullName;
        this.contentType = contentType;
        this.uri = uri;
        this.filePath = filePath;
    }

    public long getFileSizeInBytes() {
        return fileSizeInBytes;
    }

    public String getFullName() {
        return fullName;
    }

    public String getContentType() {
        return contentType;
    }

    public String getUri() {
        return uri;
    }

    /**
     * A local file's length is its size.
     */
    @Override
    public long getContentLength() {
        return getFileSizeInBytes();
    }

    /**
     * A picked local file does not change while it is attached.
     */
    @Override
    public boolean isUnstableData() {
        return false;
    }

    public String getFilePath() {
        return filePath;
    }

    public UploadType getUploadType() {
        return uploadType;
    }

    public void setUploadType(UploadType uploadType) {
        this.uploadType = uploadType;
    }
}
