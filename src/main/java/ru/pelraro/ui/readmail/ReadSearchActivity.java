/*
 * Reading screen for search results: the accessor fragment pages through the MailboxSearch passed
 * in the intent, and the slide stack is turned off when the search screen opened it.
 */
package ru.pelraro.ui.readmail;

import android.os.Bundle;

import ru.pelraro.data.entities.MailboxSearch;
import ru.pelraro.logic.header.HeaderInfo;
import ru.pelraro.ui.fragments.mailbox.ReadMailsAccessorFragment;
import ru.pelraro.ui.fragments.mailbox.ReadSearchMailsAccessorFragment;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.D, logTag = "ReadSearchActivity")
public class ReadSearchActivity extends ReadActivity {

    @Override
    protected boolean isSlideStackMode() {
        // Even where the superclass would use the slide stack, opening from the search screen
        // turns it off.
        return super.isSlideStackMode() && !isOpenedFromSearchActivity();
    }

    private boolean isOpenedFromSearchActivity() {
        final Bundle extras = getIntent() == null ? null : getIntent().getExtras();
        // Missing intent, extras or flag all give false, which leaves the superclass decision
        // unchanged.
        return extras != null && extras.getBoolean("extra_from_search_activity");
    }

    @Override
    protected ReadMailsAccessorFragment createAccessorFragment(final HeaderInfo initialHeader) {
        return ReadSearchMailsAccessorFragment.newInstance(getMailboxSearch());
    }

    public MailboxSearch getMailboxSearch() {
        // Read from the intent on every call; null when the extra is absent.
        return (MailboxSearch) getIntent().getSerializableExtra("extra_search");
    }
}
