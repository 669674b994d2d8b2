/*
 * Hosts PersonalDataProcessingFragment under a toolbar and opens the privacy policy link. Snackbar
 * requests are routed to a fixed anchor view in the layout: each request is wrapped around that
 * view and either shown, queued or updated.
 */
package ru.pelraro.ui.fragments.settings;

import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import com.my.mail.R;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.ui.BaseMailActivity;
import ru.pelraro.uikit.snackbar.SnackbarParams;
import ru.pelraro.uikit.snackbar.SnackbarUpdater;
import ru.pelraro.uikit.snackbar.SnackbarWrapper;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.util.reporter.AbstractErrorReporter;
import ru.pelraro.utils.safeutils.PackageManagerUtil;

@LogConfig(logLevel = Level.D, logTag = "PersonalDataProcessingPrefActivity")
public class PersonalDataProcessingPrefActivity extends BaseMailActivity implements SnackbarUpdater {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_data_processing_activity);
        Toolbar toolBar = (Toolbar) findViewById(R.id.toolbar);
        toolBar.setTitle(R.string.personal_data_activity_title);
        setSupportActionBar(toolBar);

        // Only on first creation. After recreation, the fragment manager restores the fragment
        // itself, so adding it again would stack a second copy.
        if (savedInstanceState == null) {
            PersonalDataProcessingFragment fragment = new PersonalDataProcessingFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.container, fragment, "personal_data_processing_fragment_tag").commit();
            // Makes the fragment attach before onCreate returns.
            getSupportFragmentManager().executePendingTransactions();
        }

        // Runs on every onCreate, including recreation after a configuration change.
        MailAppDependencies.analytics(this).userOptOutView();
    }

    /**
     * Takes a View, the signature a layout onClick attribute expects. The link from configuration
     * is used unless it is null or empty, in which case the string resource is used.
     */
    public void onPrivacySettingsClick(View v) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        String link = ConfigurationRepository.from(this).getConfiguration().getPrivacyPolicyLink();
        if (TextUtils.isEmpty(link)) {
            link = getString(R.string.privacy_policy_link);
        }

        intent.setData(Uri.parse(link));

        // Resolving first means that when no app can open the link, an error is shown instead of
        // startActivity throwing.
        ComponentName component = PackageManagerUtil.from(getApplicationContext())
                .resolveActivity(intent).withDefault(null).execute();
        if (component == null) {
            AbstractErrorReporter.getInstance(this).createBuilder().setMessage(R.string.no_browser_to_open_link).show();
        } else {
            startActivity(intent);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Makes the toolbar's up arrow act like the back button.
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public boolean isDuplicate(SnackbarParams params) {
        SnackbarWrapper.from(findViewById(R.id.snackbar_anchor)).show(params);
        return true;
    }

    @Override
    public void enqueue(SnackbarParams params) {
        SnackbarWrapper.from(findViewById(R.id.snackbar_anchor)).enqueue(params);
    }

    @Override
    public void update(SnackbarParams oldParams, SnackbarParams newParams) {
        SnackbarWrapper.from(findViewById(R.id.snackbar_anchor)).update(oldParams, newParams);
    }
}
