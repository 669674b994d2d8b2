package ru.pelraro.ui.auth;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.my.mail.R;

import ru.pelraro.auth.EmailServiceResources;
import ru.pelraro.auth.LoginActivity;
import ru.pelraro.auth.LoginSuggestFragment;
import ru.pelraro.auth.ServiceChooserFragment;
import ru.pelraro.config.Configuration;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.imageloader.ImageLoaderRepository;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.logic.experiment.LoginExperiment;
import ru.pelraro.registration.ui.AuthDelegate;
import ru.pelraro.ui.auth.bind.BindEmailFragment;
import ru.pelraro.ui.auth.universal.authDesign.AuthActivityDesign;
import ru.pelraro.ui.auth.universal.authDesign.AuthDesignFactory;
import ru.pelraro.ui.auth.universal.authDesign.ChangeThemeResolver;
import ru.pelraro.ui.auth.welcome.MailRuWelcomeLoginFragment;
import ru.pelraro.ui.fragments.mailbox.AccountsAndSmartLockSuggestFragment;
import ru.pelraro.ui.welcome.WelcomeActivity;
import ru.pelraro.uikit.drawable.BackgroundTheme;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.utils.Locator;

/**
 * The mail app's sign-in screen (action ru.pelraro.auth.LOGIN). The design (default or Leeloo)
 * gives the layout, the background and the form of the app's own mail; other services get the
 * one-step form, Microsoft its own form and my.com the phone form.
 */
@LogConfig(logLevel = Level.D, logTag = "MailRuLoginActivity")
public class MailRuLoginActivity extends LoginActivity implements MailTwoStepLoginScreenFragment.MyComInitiator, ChangeThemeResolver {

    private AuthActivityDesign design;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getDesign().setupBackground();
    }

    /**
     * Made on first use: LoginActivity asks for the layout inside its onCreate.
     */
    private AuthActivityDesign getDesign() {
        if (design == null) {
            design = new AuthDesignFactory(this).createAuthDesign();
        }
        return design;
    }

    /**
     * The Leeloo form's logos and typed domain change the design's background theme.
     */
    @Override
    public void resolveTheme(BackgroundTheme theme) {
        getDesign().applyTheme(theme);
    }

    @Override
    protected int getLayoutId() {
        return getDesign().getLayoutRes();
    }

    @Override
    protected AuthDelegate createDelegate() {
        return new MailRuAuthDelegate();
    }

    /**
     * The sign-in experiment decides between the service chooser and the form straight away.
     */
    @Override
    protected void initServiceChooser() {
        new LoginExperiment().runSignInExperiment(this);
    }

    public void applyDefaultLogin() {
        showServiceChooserNow();
    }

    public void applyExperimentalLogin() {
        showServiceChooserNow();
        showLoginForm();
    }

    private static boolean isMailService(String service) {
        return EmailServiceResources.MailServiceResources.MAILRU.getService().equals(service)
                || EmailServiceResources.MailServiceResources.MAILRU_DEFAULT.getService().equals(service);
    }

    @Override
    protected Fragment createServiceFragment(String service) {
        if (isMailService(service)) {
            return getDesign().createFragment();
        }
        return new MailLoginScreenFragment();
    }

    @Override
    protected Fragment createMyComFragment() {
        return new SmsLoginFragment();
    }

    @Override
    protected Fragment createGoogleFragment() {
        return new MailLoginScreenFragment();
    }

    @Override
    protected Fragment createMicrosoftFragment() {
        return new MicrosoftLoginScreenFragment();
    }

    @Override
    protected Fragment createPickAccountFragment() {
        return new MycomAccountPicker();
    }

    @Override
    protected ServiceChooserFragment createServiceChooserFragment() {
        return new ServiceChooserFragment();
    }

    @Override
    protected LoginSuggestFragment createLoginSuggestFragment() {
        return new AccountsAndSmartLockSuggestFragment();
    }

    @Override
    protected Fragment createBindEmailFragment() {
        return new BindEmailFragment();
    }

    @Override
    public void showLoginForm() {
        showServiceFragment(EmailServiceResources.MailServiceResources.MAILRU.getService(), true);
    }

    @Override
    public void showWelcome() {
        replaceFragmentWithTag(new MailRuWelcomeLoginFragment(), false, false, "login_welcome_fragment_tag");
    }

    /**
     * The configuration's welcome_login_screen: the welcome while it is enabled (showLogo), with
     * the check (showButtons) only while no account has signed in on this device before.
     */
    @Override
    public boolean shouldShowWelcome() {
        Configuration.WelcomeLoginScreen welcome = ConfigurationRepository.from(this).getConfiguration().getWelcomeLoginScreen();
        return welcome.isShowLogo() && (!welcome.isShowButtons() || !CommonDataManager.from(this).wasLoggedIn());
    }

    @Override
    public void showSecondStep() {
        Bundle extras = getIntent().getExtras();
        replaceFragmentWithArgs(createSecondStepFragment(), extras != null ? new Bundle(extras) : new Bundle());
    }

    /**
     * The tutorial follows a new sign-in: WelcomeActivity with the login, whose result adds the
     * account (REQUEST_CODE_WELCOME).
     */
    @Override
    public void onAccountSignedIn(String login) {
        startActivityForResult(new Intent(this, WelcomeActivity.class).putExtra("welcome_screen_account_key", login), REQUEST_CODE_WELCOME);
    }

    @Override
    public void finishLogin() {
        setResult(RESULT_OK);
        finish();
    }

    /**
     * The two-step form hands a login it can't take (a restricted domain) and a new account on a
     * my.com build to the my.com sign-in.
     */
    @Override
    public void goBack() {
        loginMyCom();
    }

    @Override
    public LoginSuggestFragment.LoginSuggestSettings getSettings() {
        return new LoginSuggestSettingsImpl(ConfigurationRepository.from(this).getConfiguration());
    }

    @Override
    public void setIcon(ImageView icon, int color) {
        icon.setImageResource(R.drawable.avatar_conversation);
    }

    @Override
    public void loadIcon(ImageView icon, String account, int size) {
        Locator.from(this).locate(ImageLoaderRepository.class)
                .getSafeAvatarLoader(account)
                .load(icon, null, this, null);
    }
}
