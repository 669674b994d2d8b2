package ru.pelraro.ui.fragments.adapter;

import android.content.Context;

import java.util.Locale;

import ru.pelraro.logic.content.FileType;

/**
 * The file kind of an attachment from its MIME type.
 */
public class AttachMimetypeFactory {

    public FileType getFileType(String mimeType, Context context) {
        String mime = mimeType == null ? "" : mimeType.toLowerCase(Locale.ROOT);
        if (mime.startsWith("image/")) {
            return FileType.IMAGE;
        }
        if (mime.startsWith("video/")) {
            return FileType.VIDEO;
        }
        if (mime.startsWith("audio/")) {
            return FileType.AUDIO;
        }
        if (mime.contains("zip") || mime.contains("rar") || mime.contains("7z") || mime.contains("tar")
                || mime.contains("compressed")) {
            return FileType.ARCHIVE;
        }
        if (mime.startsWith("text/") || mime.contains("pdf") || mime.contains("msword") || mime.contains("document")
                || mime.contains("excel") || mime.contains("spreadsheet") || mime.contains("powerpoint")
                || mime.contains("presentation") || mime.contains("rtf")) {
            return FileType.DOCUMENT;
        }
        return FileType.OTHER;
    }

    /**
     * Whether the kind's icon fills its whole square (no margin above it); no kind has such an
     * icon among the shipped ones.
     */
    public static boolean hasFullSizeIcon(String mimeType, Context context) {
        return false;
    }
}
