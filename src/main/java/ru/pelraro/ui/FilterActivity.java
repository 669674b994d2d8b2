/*
 * Hosts either the filter list or the filter editor in a single container, chosen by the intent's
 * action.
 */
package ru.pelraro.ui;

import android.os.Bundle;

import com.my.mail.R;

import ru.pelraro.ui.fragments.mailbox.EditFilterFragment;
import ru.pelraro.ui.fragments.mailbox.FilterFragment;
import ru.pelraro.ui.fragments.view.statusbar.StatusBarConfigurator;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.D,logTag = "FilterActivity")
public class FilterActivity extends BaseMailActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_container);
        StatusBarConfigurator.applyDefault(this);
        // On recreation the fragment manager restores the existing fragment, so a fragment is
        // added only on the first creation.
        if (savedInstanceState == null) {
            // The add and edit actions (the manifest's intent filter) open the filter's editor.
            String action = getIntent().getAction();
            boolean edit = getString(R.string.action_add_filter).equals(action) || getString(R.string.action_edit_filter).equals(action);
            // Any other action, or none, opens FilterFragment; both fragments receive the whole
            // intent.
            replaceFragment(R.id.fragment_container, edit ? EditFilterFragment.newInstance(getIntent()) : FilterFragment.newInstance(getIntent()));
        }
    }



}
