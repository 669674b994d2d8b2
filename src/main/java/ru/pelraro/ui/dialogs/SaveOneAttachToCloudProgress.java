package ru.pelraro.ui.dialogs;

import java.util.ArrayList;
import java.util.Collections;

import ru.pelraro.data.entities.Attach;

/**
 * Saves one attachment to the cloud, from the attachment's own screen.
 */
public class SaveOneAttachToCloudProgress extends SaveToCloudBaseProgress {

    public static SaveOneAttachToCloudProgress newInstance(Attach attach) {
        SaveOneAttachToCloudProgress progress = new SaveOneAttachToCloudProgress();
        progress.setArguments(createArguments(null, new ArrayList<>(Collections.singletonList(attach))));
        return progress;
    }
}
