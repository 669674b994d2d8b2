/*
 * Feedback editor that uses whatever FeedbackFragment.hasAnyAttachments() returns as its editor
 * fragment, ignoring the open way and reading no prefilled parameters from the intent.
 */
package ru.pelraro.ui.writemail;

import ru.pelraro.ui.fragments.mailbox.newmail.FeedbackFragment;
import ru.pelraro.ui.fragments.mailbox.newmail.NewMailFragment;
import ru.pelraro.ui.fragments.mailbox.newmail.WayToOpenNewEmail;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.D, logTag = "FeedbackActivity")
public class FeedbackActivity extends WriteActivity {

    @Override
    protected NewMailFragment createNewMailFragment(WayToOpenNewEmail way) {
        return FeedbackFragment.hasAnyAttachments();
    }
}
