/*
 * Editor opened with prefilled mail data: it reads NewMailParameters from the intent and passes
 * them, with the open way, to the fragment factory. Subclasses override the two-argument
 * createNewMailFragment or getNewMailParameters to swap the fragment or the source of parameters.
 * On creation it also sends an account-change access event for the access fragment.
 */
package ru.pelraro.ui.writemail;

import android.os.Bundle;

import ru.pelraro.logic.share.NewMailParameters;
import ru.pelraro.ui.BaseMailActivity;
import ru.pelraro.ui.fragments.mailbox.newmail.FilledMailFragment;
import ru.pelraro.ui.fragments.mailbox.newmail.NewMailFragment;
import ru.pelraro.ui.fragments.mailbox.newmail.WayToOpenNewEmail;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.D, logTag = "FilledMailActivity")
public class FilledMailActivity extends WriteActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after the base onCreate so the access fragment already exists; it is sent even when
        // the activity is recreated.
        processAccessEvent(new BaseMailActivity.ChangeAccountAccessEvent(getAccessFragment()));
    }

    protected NewMailParameters getNewMailParameters() {
        // Returns null when the extra is absent; the cast fails if another Serializable type is
        // stored under this key.
        return (NewMailParameters) getIntent().getSerializableExtra("extra_new_mail_params");
    }

    @Override
    protected NewMailFragment createNewMailFragment(WayToOpenNewEmail way) {
        // Bridges the base hook to the parameterised one, so subclasses only need to override the
        // two-argument form.
        return createNewMailFragment(getNewMailParameters(), way);
    }

    protected NewMailFragment createNewMailFragment(NewMailParameters newMailParameters, WayToOpenNewEmail way) {
        return FilledMailFragment.newInstance(newMailParameters, way);
    }

    public boolean isFromDrafts() {
        // True only when the extra equals 500000; a missing extra falls back to -1, giving false.
        return getIntent().getLongExtra("previous_folder", -1L) == 500000L;
    }
}
