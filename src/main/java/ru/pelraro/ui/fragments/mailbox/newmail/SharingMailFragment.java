package ru.pelraro.ui.fragments.mailbox.newmail;

import ru.pelraro.logic.share.NewMailParameters;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;

/**
 * The compose screen opened by sharing into the app: it starts filled from what the shared intent
 * carried (recipients, text, attachments), as FilledMailFragment does.
 */
@LogConfig(logTag = "SharingMailFragment", logLevel = Level.D)
public class SharingMailFragment extends FilledMailFragment {

    public static SharingMailFragment newInstance(NewMailParameters newMailParameters, WayToOpenNewEmail way) {
        SharingMailFragment fragment = new SharingMailFragment();
        fragment.setArguments(createArguments(newMailParameters, way));
        return fragment;
    }
}
