package ru.pelraro.logic.content;

import java.io.Serializable;

/**
 * What the attachment screens and the download commands need to know of one attachment.
 */
public interface AttachInformation extends Serializable {

    String getFullName();

    String getContentType();

    long getFileSizeInBytes();

    long getContentLength();

    String getUri();

    /**
     * True while the attachment's data may still change, so that it is not cached.
     */
    boolean isUnstableData();
}
