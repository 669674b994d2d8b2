package ru.pelraro.ui.attachmentsgallery;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

import ru.pelraro.logic.share.MailFileProvider;

/**
 * The intents that hand an attachment (a content uri or a file, shared through the app's file
 * provider) to another application: to share it or to open it, with read access granted.
 */
public class AttachIntent {

    private static final String ANY_TYPE = "*/*";

    private final Context context;
    private final String mimeType;

    public AttachIntent(Context context) {
        this(context, ANY_TYPE);
    }

    public AttachIntent(Context context, String mimeType) {
        this.context = context;
        this.mimeType = mimeType == null ? ANY_TYPE : mimeType;
    }

    public Intent createShareIntent(Uri uri) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(mimeType);
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return intent;
    }

    public Intent createShareIntent(File file) {
        return createShareIntent(MailFileProvider.getUri(context, file));
    }

    public Intent createOpenIntent(Uri uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, mimeType);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return intent;
    }

    public Intent createViewIntent(File file) {
        return createOpenIntent(MailFileProvider.getUri(context, file));
    }
}
