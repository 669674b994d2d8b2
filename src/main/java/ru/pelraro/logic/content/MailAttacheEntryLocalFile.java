/*
 * Describes a device file attached by its content uri: the uri is kept as a string, no file path
 * is set, and the MIME type comes from the name.
 */
package ru.pelraro.logic.content;

import android.net.Uri;
import android.webkit.MimeTypeMap;

import java.util.Locale;

/**
 * A file of this device attached through its content uri; its type comes from the name's
 * extension.
 */
public class MailAttacheEntryLocalFile extends MailAttacheEntry {

    private static final long serialVersionUID = -1465208931754419062L;

    public MailAttacheEntryLocalFile(long fileSizeInBytes, String fullName, Uri uri) {
        super(fileSizeInBytes, fullName, contentTypeOf(fullName), uri != null ? uri.toString() : null, null);
    }

    /**
     * Uses the text after the last dot, lower-cased, so "Report.PDF" looks up "pdf"; a null name,
     * no dot or an unknown extension gives application/octet-stream.
     */
    private static String contentTypeOf(String fullName) {
        int dot = fullName != null ? fullName.lastIndexOf('.') : -1;
        String type = dot >= 0
                ? MimeTypeMap.getSingleton().getMimeTypeFromExtension(fullName.substring(dot + 1).toLowerCase(Locale.ENGLISH))
                : null;
        return type != null ? type : "application/octet-stream";
    }
}
