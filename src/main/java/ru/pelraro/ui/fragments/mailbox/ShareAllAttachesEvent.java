/*
 * Once the parent event has fetched every attachment of a mail into local files, builds one
 * send-multiple intent carrying a content URI for each file and opens the system chooser. Unlike
 * the save event, it passes no destination to the parent.
 */
package ru.pelraro.ui.fragments.mailbox;

import android.content.Intent;
import android.net.Uri;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;

import ru.pelraro.logic.content.AttachInformation;
import ru.pelraro.logic.share.MailFileProvider;

/**
 * Loads all the attachments of a mail, then offers them together to the apps that take files.
 */
public class ShareAllAttachesEvent<T extends AbstractAccessFragment> extends AbstractSaveAttachesEvent<T> {

    private static final long serialVersionUID = -2279307520113722764L;

    public ShareAllAttachesEvent(T owner, Collection<AttachInformation> attaches, String msgId, String from) {
        super(owner, attaches, msgId, from);
    }

    @Override
    public void onSuccessComplete(T fragment, Uri destinationUri, Map<String, File> files) {
        ArrayList<Uri> uris = new ArrayList<>();
        for (File file : files.values()) {
            // Each file is exposed through the app's file provider as a content URI, built with
            // the application context, instead of as a raw path.
            uris.add(MailFileProvider.getUri(getAppContext(), file));
        }
        // Any MIME type is declared because the attachments can be of mixed types, and the read
        // grant lets the chosen app open every URI.
        Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE)
                .setType("*/*")
                .putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // A null title keeps the chooser's default heading.
        fragment.startActivity(Intent.createChooser(intent, null));
    }
}
