package ru.pelraro.logic.content;

import com.my.mail.R;

/**
 * The kind of an attached file as its icon shows it: a background colour per kind, and an icon
 * where one is shipped (0 where the file's extension is shown instead).
 */
public enum FileType {
    IMAGE(R.color.file_type_image_bg, 0),
    VIDEO(R.color.file_type_media_bg, 0),
    AUDIO(R.color.file_type_media_bg, 0),
    DOCUMENT(R.color.file_type_document_bg, 0),
    ARCHIVE(R.color.file_type_archive_bg, 0),
    OTHER(R.color.file_type_other_bg, 0);

    private final int backgroundResId;
    private final int iconResId;

    FileType(int backgroundResId, int iconResId) {
        this.backgroundResId = backgroundResId;
        this.iconResId = iconResId;
    }

    public int getBackgroundResId() {
        return backgroundResId;
    }

    public int getIconResId() {
        return iconResId;
    }
}
