/*
 * Declares how the mailbox code obtains presenters without building them itself. Each method takes
 * the presenter's view plus the collaborators that presenter needs and returns a ready presenter.
 * Two of them also take an Android Context. The file picker and tutorial presenters are wired only
 * from the interfaces passed in, so callers must supply those collaborators.
 */
package ru.pelraro.ui.fragments.mailbox;

import android.content.Context;

import ru.pelraro.ui.auth.welcome.WelcomeLoginPresenter;
import ru.pelraro.ui.bonus.presenter.BonusListPresenter;
import ru.pelraro.ui.fragments.mailbox.newmail.filepicker.FilePickerPresenter;
import ru.pelraro.ui.fragments.mailbox.newmail.filepicker.navigator.Navigator;
import ru.pelraro.ui.fragments.tutorial.MailsTutorialPresenter;
import ru.pelraro.ui.fragments.tutorial.QuickActionsTutorialProvider;
import ru.pelraro.ui.fragments.tutorial.editmode.EditModeTutorialProvider;

public interface PresenterFactory {
    WelcomeLoginPresenter createWelcomeLoginPresenter(WelcomeLoginPresenter.View view, Context context);

    BonusListPresenter createBonusListPresenter(BonusListPresenter.View view, Context context);

    /**
     * Unlike the first two methods, takes no Context; navigation, permission checks and edit state
     * all come from the caller.
     */
    FilePickerPresenter createFilePickerPresenter(
            Navigator navigator,
            FilePickerPresenter.View view,
            FilePickerPresenter.PermissionValidator permissionValidator,
            FilePickerPresenter.EditStateInfoProvider editStateInfoProvider);

    /**
     * The tutorial presenter is given one provider for the edit mode tutorial and one for the
     * quick actions tutorial.
     */
    MailsTutorialPresenter createMailsTutorialPresenter(
            MailsTutorialPresenter.View view,
            EditModeTutorialProvider editModeTutorialProvider,
            QuickActionsTutorialProvider quickActionsTutorialProvider
    );
}
