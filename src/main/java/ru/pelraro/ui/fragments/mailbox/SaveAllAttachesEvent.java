/*
 * Finishes saving a mail's attachments to a chosen destination. The parent event does the download
 * and the saving, and on success this class only shows a saved-to-downloads notice through the app
 * reporter.
 */
package ru.pelraro.ui.fragments.mailbox;

import android.net.Uri;

import com.my.mail.R;

import java.io.File;
import java.util.Collection;
import java.util.Map;

import ru.pelraro.logic.content.AttachInformation;
import ru.pelraro.util.reporter.AppReporter;

/**
 * Saves all the attachments of a mail to the destination, then tells the user where they went.
 */
public class SaveAllAttachesEvent<T extends AbstractAccessFragment> extends AbstractSaveAttachesEvent<T> {

    private static final long serialVersionUID = 4873604181947255046L;

    public SaveAllAttachesEvent(T owner, Collection<AttachInformation> attaches, String msgId, String from, Uri destination) {
        super(owner, attaches, msgId, from, destination);
    }

    @Override
    public void onSuccessComplete(T fragment, Uri destinationUri, Map<String, File> files) {
        // A fragment that is no longer attached to an activity gets no notice; the destination and
        // file map are not used here.
        if (fragment.getActivity() != null) {
            AppReporter.getInstance(fragment.getActivity()).createBuilder().setMessage(R.string.file_saved_to_downloads).show();
        }
    }
}
