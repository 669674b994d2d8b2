package ru.pelraro.logic.share;

import android.content.Context;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * Hands the app's files (saved attachments and images) to other apps as content uris, under the
 * authority the manifest registers for it.
 */
public class MailFileProvider extends FileProvider {

    public static Uri getUri(Context context, File file) {
        return getUriForFile(context, context.getPackageName() + ".mailfileprovider", file);
    }
}
