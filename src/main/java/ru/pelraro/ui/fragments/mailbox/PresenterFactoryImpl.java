/*
 * Builds the presenters for the welcome login, bonus list and mails tutorial screens, pairing each
 * with the view it is given. The welcome and bonus presenters get the caller's context. The
 * tutorial presenter instead gets a tutorial manager and the configuration, both looked up through
 * the factory's own application context. Asking for a file picker presenter always throws.
 */
package ru.pelraro.ui.fragments.mailbox;

import android.content.Context;

import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.ui.auth.welcome.WelcomeLoginPresenter;
import ru.pelraro.ui.auth.welcome.WelcomeLoginPresenterImpl;
import ru.pelraro.ui.bonus.presenter.BonusListPresenter;
import ru.pelraro.ui.bonus.presenter.BonusListPresenterImpl;
import ru.pelraro.ui.fragments.mailbox.newmail.filepicker.FilePickerPresenter;
import ru.pelraro.ui.fragments.mailbox.newmail.filepicker.navigator.Navigator;
import ru.pelraro.ui.fragments.tutorial.MailsTutorialPresenter;
import ru.pelraro.ui.fragments.tutorial.MailsTutorialPresenterImpl;
import ru.pelraro.ui.fragments.tutorial.QuickActionsTutorialProvider;
import ru.pelraro.ui.fragments.tutorial.TutorialManager;
import ru.pelraro.ui.fragments.tutorial.editmode.EditModeTutorialProvider;

/**
 * The application's presenter factory, registered once at start-up and located by the screens.
 */
public class PresenterFactoryImpl implements PresenterFactory {

    private final Context context;

    public PresenterFactoryImpl(Context context) {
        // Only the application context is kept, so a factory that lives for the whole process
        // holds no reference to any screen.
        this.context = context.getApplicationContext();
    }

    @Override
    public WelcomeLoginPresenter createWelcomeLoginPresenter(WelcomeLoginPresenter.View view, Context context) {
        // The context passed in is used here, not the one the factory keeps.
        return new WelcomeLoginPresenterImpl(view, context);
    }

    @Override
    public BonusListPresenter createBonusListPresenter(BonusListPresenter.View view, Context context) {
        return new BonusListPresenterImpl(view, context);
    }

    /**
     * The file picker's presenter class is not part of this project (no screen of it creates one),
     * so there is nothing to build here.
     */
    @Override
    public FilePickerPresenter createFilePickerPresenter(Navigator navigator, FilePickerPresenter.View view,
            FilePickerPresenter.PermissionValidator permissionValidator,
            FilePickerPresenter.EditStateInfoProvider editStateInfoProvider) {
        // Callers must not request this presenter; the call fails at once rather than returning
        // null.
        throw new UnsupportedOperationException("No file picker presenter implementation in this build");
    }

    @Override
    public MailsTutorialPresenter createMailsTutorialPresenter(MailsTutorialPresenter.View view,
            EditModeTutorialProvider editModeTutorialProvider,
            QuickActionsTutorialProvider quickActionsTutorialProvider) {
        // The configuration is read once, when the presenter is created, so later configuration
        // changes do not reach an existing presenter.
        return new MailsTutorialPresenterImpl(view, editModeTutorialProvider, quickActionsTutorialProvider,
                TutorialManager.from(context), ConfigurationRepository.from(context).getConfiguration());
    }
}
