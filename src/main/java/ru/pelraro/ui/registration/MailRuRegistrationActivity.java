/*
 * Registration screen: the design's theme is set before the superclass onCreate, then its
 * background, then one registration fragment is added. The signup token and known fields come from
 * the intent. The dark theme handler may recreate the screen on resume. Resources are taken from
 * the application context, and the options come from intent extras and from the configuration.
 */
package ru.pelraro.ui.registration;

import android.content.res.Resources;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.my.mail.R;

import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.config.translations.DynamicStringsFactoryInstaller;
import ru.pelraro.registration.RegistrationActivity;
import ru.pelraro.registration.request.SocialAuthKnownFields;
import ru.pelraro.registration.ui.RegistrationMailRuFragment;
import ru.pelraro.ui.BundleAnalyzer;
import ru.pelraro.ui.auth.universal.authDesign.AuthDesignFactory;
import ru.pelraro.ui.auth.universal.authDesign.RegistrationDesign;
import ru.pelraro.ui.fragments.RegistrationLibverifyFragment;
import ru.pelraro.util.DarkThemeStateHandler;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.D, logTag = "MailRuRegistrationActivity")
public class MailRuRegistrationActivity extends RegistrationActivity implements RegistrationMailRuFragment.RegistrationSetup {

    private DarkThemeStateHandler darkThemeStateHandler;
    private BundleAnalyzer bundleAnalyzer;
    private RegistrationDesign registrationDesign;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        DynamicStringsFactoryInstaller.installFramework(this);
        bundleAnalyzer = new BundleAnalyzer(this);
        // registrationDesign must exist before super.onCreate runs, because getLayoutRes reads it
        // and the theme is set up here.
        registrationDesign = new AuthDesignFactory(this).createRegistrationDesign();
        registrationDesign.setupTheme();
        super.onCreate(savedInstanceState);
        // Created after super.onCreate; onResume relies on it being non-null.
        darkThemeStateHandler = new DarkThemeStateHandler(this);
        registrationDesign.setupBackground();
        addRegistrationFragment();
    }

    private void addRegistrationFragment() {
        // After recreation the fragment manager may already hold the tagged fragment, so it is not
        // added twice and initActionBar is not called again.
        if (getSupportFragmentManager().findFragmentByTag("reg_fragment") == null) {
            Fragment fragment = RegistrationLibverifyFragment.newInstance(
                    getIntent().getStringExtra("signup_token"),
                    (SocialAuthKnownFields) getIntent().getSerializableExtra("known_fields"));
            // Committed right away, even after state saving, so the fragment is attached before
            // initActionBar runs.
            getSupportFragmentManager().beginTransaction().add(
                    R.id.fragment_container,
                    fragment,
                    "reg_fragment").commitNowAllowingStateLoss();
            // Also flushes any other transactions that are still pending.
            getSupportFragmentManager().executePendingTransactions();
            initActionBar();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only inspects the saved bundle after the superclass has filled it.
        bundleAnalyzer.analyzeBundle(outState);
    }

    @Override
    protected void onResume() {
        // Checked before super.onResume, so a needed recreation happens before the rest of the
        // resume work.
        darkThemeStateHandler.recreateIfNeeded();
        super.onResume();
    }

    @Override
    public Resources getResources() {
        // Resources come from the application context, not from this activity.
        return getApplicationContext().getResources();
    }

    @Override
    protected int getLayoutRes() {
        // Valid only after onCreate has created registrationDesign.
        return registrationDesign.getRegistrationLayout();
    }

    @Override
    public String getPreselectedDomain() {
        // Null when the launching intent has no such extra.
        return getIntent().getStringExtra("EXTRA_PRESELECTED_DOMAIN");
    }

    @Override
    public String getPreselectedLogin() {
        return getIntent().getStringExtra("EXTRA_PRESELECTED_LOGIN");
    }

    @Override
    public boolean isInternetRuRegistrationEnabled() {
        // Read from the configuration on every call, so the current configuration is always used.
        return ConfigurationRepository.from(this).getConfiguration().isInternetRuRegistrationEnabled();
    }

    @Override
    public boolean isInternetRuSecurityEnabled() {
        return ConfigurationRepository.from(this).getConfiguration().isInternetRuSecurityEnabled();
    }
}
