/*
 * Opens an existing draft in the editor, reusing FilledMailActivity's parameter loading and
 * account event but showing DraftMailFragment; the open way is ignored.
 */
package ru.pelraro.ui.writemail;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.logic.share.NewMailParameters;
import ru.pelraro.ui.fragments.mailbox.newmail.DraftMailFragment;
import ru.pelraro.ui.fragments.mailbox.newmail.NewMailFragment;
import ru.pelraro.ui.fragments.mailbox.newmail.WayToOpenNewEmail;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.D, logTag = "DraftActivity")
public class DraftActivity extends FilledMailActivity {

    @Override
    protected NewMailFragment createNewMailFragment(NewMailParameters newMailParameters, WayToOpenNewEmail way) {
        // Logged each time the fragment is built, which WriteActivity does only on a first
        // creation, so recreation after a configuration change does not log it again.
        MailAppDependencies.analytics(getApplicationContext()).editMessageView();
        return DraftMailFragment.newInstance(newMailParameters);
    }

}
