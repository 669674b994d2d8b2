/*
 * Editor that hands the launching intent's extras straight to EditNewMailFragment and lets its
 * window dismiss the keyguard, keeping FilledMailActivity's start-up steps.
 */
package ru.pelraro.ui.writemail;

import android.os.Bundle;
import android.view.WindowManager;

import ru.pelraro.ui.fragments.mailbox.newmail.EditNewMailFragment;
import ru.pelraro.ui.fragments.mailbox.newmail.NewMailFragment;
import ru.pelraro.ui.fragments.mailbox.newmail.WayToOpenNewEmail;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.D, logTag = "EditNewMailActivity")
public class EditNewMailActivity extends FilledMailActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Added after super.onCreate so the flag joins the window set up by the base class; it
        // lets a non-secure keyguard be dismissed when the editor shows.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
    }

    @Override
    protected NewMailFragment createNewMailFragment(WayToOpenNewEmail way) {
        // getNewMailParameters is not called here; the fragment gets the raw extras bundle, which
        // may be null, and the open way is ignored.
        Bundle bundle = getIntent().getExtras();
        return EditNewMailFragment.newInstance(bundle);
    }
}
