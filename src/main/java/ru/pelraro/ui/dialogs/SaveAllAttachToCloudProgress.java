/*
 * Both public factories turn their input into an ArrayList of attachments and pass it to one
 * private factory. That factory builds the plural progress text from the list size and stores the
 * text and the list through createArguments.
 */
package ru.pelraro.ui.dialogs;

import android.content.res.Resources;

import com.my.mail.R;

import java.util.ArrayList;
import java.util.Collections;

import ru.pelraro.data.entities.Attach;
import ru.pelraro.data.entities.MailMessageContent;

/**
 * Saves a letter's attachments (those of ATTACHMENT disposition), or one of them, to the cloud.
 */
public class SaveAllAttachToCloudProgress extends SaveToCloudBaseProgress {

    public static SaveAllAttachToCloudProgress newInstance(Resources resources, MailMessageContent content) {
        return newInstance(resources, new ArrayList<>(content.getAttachList(Attach.Disposition.ATTACHMENT)));
    }

    public static SaveAllAttachToCloudProgress newInstance(Resources resources, Attach attach) {
        // singletonList is immutable; copying it gives the one attachment in a modifiable
        // ArrayList.
        return newInstance(resources, new ArrayList<>(Collections.singletonList(attach)));
    }

    private static SaveAllAttachToCloudProgress newInstance(Resources resources, ArrayList<Attach> attaches) {
        SaveAllAttachToCloudProgress progress = new SaveAllAttachToCloudProgress();
        // The size is passed twice, once to pick the plural form and once as the format argument,
        // so one attachment gives the singular text.
        String text = resources.getQuantityString(R.plurals.save_attachments_to_cloud, attaches.size(), attaches.size());
        progress.setArguments(createArguments(text, attaches));
        return progress;
    }
}
