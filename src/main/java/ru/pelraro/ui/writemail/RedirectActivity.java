/*
 * Redirect editor: reuses FilledMailActivity's parameter loading and account event, but builds
 * RedirectMailFragment from those parameters, ignoring the open way.
 */
package ru.pelraro.ui.writemail;

import ru.pelraro.logic.share.NewMailParameters;
import ru.pelraro.ui.fragments.mailbox.newmail.NewMailFragment;
import ru.pelraro.ui.fragments.mailbox.newmail.RedirectMailFragment;
import ru.pelraro.ui.fragments.mailbox.newmail.WayToOpenNewEmail;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.D, logTag = "RedirectActivity")
public class RedirectActivity extends FilledMailActivity {

    @Override
    protected NewMailFragment createNewMailFragment(NewMailParameters newMailParameters, WayToOpenNewEmail way) {
        return RedirectMailFragment.newInstance(newMailParameters);
    }

}
