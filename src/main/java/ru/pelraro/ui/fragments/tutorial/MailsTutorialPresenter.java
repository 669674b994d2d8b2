package ru.pelraro.ui.fragments.tutorial;

import android.os.Bundle;

import ru.pelraro.ui.fragments.view.quickactions.QuickActionView;

/**
 * Decides when the mail list shows its tutorials (the swipe hint of the quick actions and the
 * edit-mode hint) and tells its view; the view only draws them.
 */
public interface MailsTutorialPresenter {

    void startTutorial();

    void stopTutorial();

    void saveState(Bundle outState);

    void release();

    interface View extends QuickActionView.TutorialListener {

        boolean isEditModeTutorialActive();

        void showEditModeTutorial(TutorialManager.EditModeTutorialType type);

        void hideEditModeTutorial(TutorialManager.EditModeTutorialType type);

        void onEditModeTutorialReady();

        void refreshListTutorial();

        void closeListTutorial(boolean sendCloseAnalytics);

        void showQuickActionsTutorial(TutorialDesignType tutorialDesignType);

        void refreshQuickActionsTutorial();

        /**
         * Closes the hint on screen, as the list hint's close does.
         */
        default void closeTutorial(boolean sendCloseAnalytics) {
            closeListTutorial(sendCloseAnalytics);
        }
    }
}
